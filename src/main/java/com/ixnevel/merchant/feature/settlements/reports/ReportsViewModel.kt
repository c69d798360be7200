package com.ixnevel.merchant.feature.settlements.reports

import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportListItem
import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.net.gen.ReportsPeriod

/** Period filter options for the reports overview. */
internal val REPORT_PERIODS: List<ReportsPeriod> =
    listOf(ReportsPeriod.Today, ReportsPeriod.Week, ReportsPeriod.Month)

/** Whether a saved export can be opened: only a ready download row qualifies. */
internal fun ExportListItem.openable(): Boolean =
    delivery == ExportDelivery.Download && status == ExportStatus.Ready
