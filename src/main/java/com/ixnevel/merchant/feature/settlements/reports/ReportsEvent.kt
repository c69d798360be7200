/*
 * User actions ReportsScreen sends to onEvent: choosing a period, exporting, opening a saved
 * export, retrying, signing in or going back.
 */
package com.ixnevel.merchant.feature.settlements.reports

import com.ixnevel.merchant.core.net.gen.ExportListItem
import com.ixnevel.merchant.core.net.gen.ReportsPeriod

sealed interface ReportsEvent {
    data class Period(val period: ReportsPeriod) : ReportsEvent

    data class Export(val kind: ExportKind) : ReportsEvent

    /** Open a saved export. */
    data class Saved(val item: ExportListItem) : ReportsEvent

    data object Retry : ReportsEvent

    data object SignIn : ReportsEvent

    data object Back : ReportsEvent
}
