/*
 * Builds the reports screen state from a sales summary, recent statements and recent exports, and
 * turns user events into navigation or reloads. load fetches all three for the selected period at
 * once and publishes one Loadable into a state flow that the screen observes. Only the summary is
 * required; the statements and exports calls may fail without failing the screen. Export events
 * put an ExportCreateRequest draft in graph.drafts before opening the setup screen, so the draft
 * must be stored before open is called.
 */
package com.ixnevel.merchant.feature.settlements.reports

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportFormat
import com.ixnevel.merchant.core.net.gen.ExportPeriod
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.net.gen.ReportsPeriod
import com.ixnevel.merchant.core.net.gen.ReportsStatementKind
import com.ixnevel.merchant.core.net.gen.ReportsStatementState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.ixnevel.merchant.core.net.gen.ExportListItem
import com.ixnevel.merchant.core.net.gen.ExportStatus

class ReportsViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<ReportsUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<ReportsUi>> = ui.asStateFlow()

    /**
     * The selected period, shared by load and onEvent; load copies it into asked so that a
     * finished request can be compared with the current choice.
     */
    private var period: ReportsPeriod = ReportsPeriod.Month

    override fun load() {
        // When refuses returns true, no request is started and the screen shows the AskOwner state
        // instead.
        if (graph.refuses(ScreenId.REPORTS)) {
            ui.value = Loadable.Failed(ScreenState.AskOwner)
            return
        }
        // A reload leaves Ready content on screen; only the first load, or one after a failure,
        // shows Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        val asked = period
        viewModelScope.launch {
            val c = graph.container
            val result: Loadable<ReportsUi> =
                coroutineScope {
                    // The three calls run concurrently inside coroutineScope, so none of the
                    // results is used until all three have been started.
                    val summary = async { c.reports.getSalesSummary(asked) }
                    val latest = async { c.reports.listStatements() }
                    val exports = async { c.exports.listExports(limit = EXPORTS_SHOWN) }

                    val summaryBody = summary.await()
                    // Only a failed summary fails the screen, with a state derived from that
                    // result and the reports wireframe id.
                    if (summaryBody !is ApiResult.Ok) {
                        return@coroutineScope Loadable.Failed(
                            ScreenStates.of(summaryBody, ScreenId.REPORTS.wireframeId),
                        )
                    }
                    // Takes the first page-1 item that is both a Statement and Ready; it is null
                    // when none match or when the call failed.
                    val latestReady =
                        (latest.await() as? ApiResult.Ok)?.value?.items?.firstOrNull {
                            it.kind == ReportsStatementKind.Statement &&
                                it.state == ReportsStatementState.Ready
                        }
                    // A failed exports call gives an empty list rather than an error.
                    val exported = (exports.await() as? ApiResult.Ok)?.value?.items.orEmpty()
                    Loadable.Ready(
                        ReportsUi(
                            period = asked,
                            summary = summaryBody.value,
                            statement = latestReady,
                            exports = exported,
                        ),
                    )
                }
            // Drop results for a period the user has since switched away from.
            if (asked == period) {
                // If the user switches to another period while a Month load is running, that load
                // ends with asked equal to Month but period changed, so its result is dropped.
                ui.value = result
            }
        }
    }

    fun onEvent(e: ReportsEvent) =
        when (e) {
            is ReportsEvent.Period -> {
                period = e.period
                // Updates the period inside the current Ready state so the selector shows the new
                // choice while the old figures stay visible during the reload.
                ui.update { state ->
                    if (state is Loadable.Ready) Loadable.Ready(state.value.copy(period = e.period))
                    else state
                }
                load()
            }
            is ReportsEvent.Export -> {
                // Transactions exports this month as a downloaded CSV; both statement kinds export
                // last month as PDF and differ only in delivery.
                val request =
                    when (e.kind) {
                        ExportKind.Transactions ->
                            Request(
                                ExportType.Transactions,
                                ExportFormat.Csv,
                                ExportDelivery.Download,
                                ExportPeriod.ThisMonth,
                            )
                        ExportKind.Statement ->
                            Request(
                                ExportType.Statement,
                                ExportFormat.Pdf,
                                ExportDelivery.Download,
                                ExportPeriod.LastMonth,
                            )
                        ExportKind.EmailStatement ->
                            Request(
                                ExportType.Statement,
                                ExportFormat.Pdf,
                                ExportDelivery.Email,
                                ExportPeriod.LastMonth,
                            )
                    }
                // Prefill the export setup screen with the request, then open it.
                graph.drafts.put(
                    ExportCreateRequest(
                        delivery = request.delivery,
                        format = request.format,
                        language = graph.apiLanguage,
                        period = request.period,
                        type = request.type,
                    ),
                )
                open(ScreenId.EXPORT_SETUP)
            }
            is ReportsEvent.Saved -> {
                // Stores the saved item as a draft so the download screen can read it after it
                // opens.
                graph.drafts.put(e.item)
                open(ScreenId.DOWNLOAD_DONE)
            }
            ReportsEvent.Back -> back()
            ReportsEvent.Retry -> load()
            ReportsEvent.SignIn -> signInAgain()
        }

    /**
     * Holds the four export choices picked per ExportKind before they are copied into an
     * ExportCreateRequest together with the API language.
     */
    private data class Request(
        val type: ExportType,
        val format: ExportFormat,
        val delivery: ExportDelivery,
        val period: ExportPeriod,
    )

    private companion object {
        /** Number of recent exports listed on the screen. */
        const val EXPORTS_SHOWN = 5
    }
}

/** Period filter options for the reports overview. */
internal val REPORT_PERIODS: List<ReportsPeriod> =
    listOf(ReportsPeriod.Today, ReportsPeriod.Week, ReportsPeriod.Month)

/** Whether a saved export can be opened: only a ready download row qualifies. */
internal fun openable(item: ExportListItem): Boolean =
    item.delivery == ExportDelivery.Download && item.status == ExportStatus.Ready
