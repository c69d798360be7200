/*
 * Drives the day summary screen through one state flow. At construction it decides whether the
 * screen is refused, load fills the board from the reports API, and onEvent routes taps to
 * navigation, retry or sharing. share runs only once a board is ready, and never twice at once. A
 * share failure sits beside the board rather than replacing it, so Retry clears a shown failure
 * before it reloads.
 */
package com.ixnevel.merchant.feature.settlements.day_summary

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.feature.settlements.stl_accounts.isSample
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Day summary.
 *
 * [load] reads the day summary for exactly the business date the screen was
 * opened with; the fee rate is marked as sample when the server says so or
 * when the "pricing.mdr" setting is a sample.
 *
 * [share] fetches the day's report document, stores it in the drafts and opens
 * DownloadDone; on any other result the failure is shown.
 */
class DaySummaryViewModel(graph: AppGraph, private val businessDate: String) : ScreenViewModel(graph) {

    /**
     * denied is set only here and no update changes it, so a refused screen never loads.
     */
    private val ui = MutableStateFlow(DaySummaryUi(denied = graph.refuses(ScreenId.DAY_SUMMARY)))
    val state: StateFlow<DaySummaryUi> = ui.asStateFlow()

    override fun load() {
        if (ui.value.denied) return
        // A refresh keeps an already ready board on screen instead of blanking it to Loading while
        // the new request runs.
        if (ui.value.board !is Loadable.Ready) ui.update { it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            val result = graph.container.reports.getDaySummary(businessDate)
            // Only Ok is rebuilt, wrapping the summary with its sample flag and keeping status,
            // replay and request id; every other result passes through unchanged.
            val board = when (result) {
                is ApiResult.Ok -> ApiResult.Ok(
                    DayBoard(result.value, result.value.feeRateIsSample || isSample(graph, "pricing.mdr")),
                    result.status, result.replayed, result.requestId,
                )
                is ApiResult.Problem -> result
                is ApiResult.Unknown -> result
                is ApiResult.Offline -> result
                is ApiResult.Invalid -> result
            }
            ui.update { it.copy(board = board.toLoadable(ScreenId.DAY_SUMMARY)) }
        }
    }

    fun onEvent(e: DaySummaryEvent) = when (e) {
        is DaySummaryEvent.Back -> open(ScreenId.SETTINGS)
        // Retry first dismisses a share failure; only a Retry with no failure left reloads the
        // board.
        DaySummaryEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
        is DaySummaryEvent.Share -> share()
        is DaySummaryEvent.CloseDay -> open(ScreenId.STL_HOME)
        is DaySummaryEvent.SignIn -> signInAgain()
    }

    private fun share() {
        // The sharing flag blocks overlapping requests, so a double tap sends only one document
        // request.
        if (ui.value.sharing || ui.value.board !is Loadable.Ready) return
        ui.update { it.copy(sharing = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.reports.getDaySummaryDocument(businessDate, language = graph.apiLanguage)
            if (r is ApiResult.Ok) {
                graph.drafts.put(r.value)
                ui.update { it.copy(sharing = false) }
                open(ScreenId.DOWNLOAD_DONE)
            } else ui.update { it.copy(sharing = false, failure = failureOf(r, ScreenId.DAY_SUMMARY)) }
        }
    }
}
