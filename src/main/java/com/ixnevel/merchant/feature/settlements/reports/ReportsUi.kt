package com.ixnevel.merchant.feature.settlements.reports

import com.ixnevel.merchant.core.net.gen.ExportListItem
import com.ixnevel.merchant.core.net.gen.ReportsPeriod
import com.ixnevel.merchant.core.net.gen.ReportsSalesSummary
import com.ixnevel.merchant.core.net.gen.ReportsStatement

/** Screen state for Reports. */
data class ReportsUi(
    val period: ReportsPeriod,
    val summary: ReportsSalesSummary,
    val statement: ReportsStatement?,
    val exports: List<ExportListItem>,
)
