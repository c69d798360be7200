/*
 * Loads the current shift into a Loadable state flow and routes screen events. Ending a shift
 * marks the shown summary as ending and closes it with a reusable idempotency key. Success shows
 * the closed summary, "shifts-not-open" reloads, and other failures restore the summary with a
 * failure attached.
 */
package com.ixnevel.merchant.feature.home.shift_summary

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ShiftsState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ShiftSummaryViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<ShiftSummaryUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<ShiftSummaryUi>> = ui.asStateFlow()

    // The idempotency key for the close: a failed close keeps it, so a retry
    // re-sends the same key. Cleared once the close succeeds or the shift turns
    // out to be already closed, so the next "End shift" mints a new one.
    private var closeKey: String? = null

    override fun load() {
        // Once a summary is shown, it stays visible during a reload or retry; otherwise the screen
        // shows Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Only Ok carries a value, so it is rebuilt around a fresh ShiftSummaryUi without the
            // ending flag or a failure; every other result passes through unchanged.
            val r = when (val res = graph.container.shifts.getCurrentShift()) {
                is ApiResult.Ok -> ApiResult.Ok(ShiftSummaryUi(shift = res.value), res.status, res.replayed, res.requestId)
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> res
            }
            ui.value = r.toLoadable(ScreenId.SHIFT_SUMMARY)
        }
    }

    fun onEvent(e: ShiftSummaryEvent) {
        when (e) {
            ShiftSummaryEvent.EndShift -> endShift()
            ShiftSummaryEvent.Back, ShiftSummaryEvent.Done -> back()
            ShiftSummaryEvent.Retry -> load()
            ShiftSummaryEvent.SignIn -> signInAgain()
        }
    }

    private fun endShift() {
        // Presses are ignored unless a summary is shown.
        val now = (ui.value as? Loadable.Ready)?.value ?: return
        // Blocks closing a shift that is not open, and a second press while a close is in flight.
        if (!now.open || now.ending) return

        // The first press mints a key; after a failure the stored key is reused, so the retry goes
        // out as the same close.
        val key = closeKey ?: UUID.randomUUID().toString().also { closeKey = it }
        // This is set before the call starts, so a quick second tap already sees ending and
        // returns.
        ui.value = Loadable.Ready(now.copy(ending = true))
        viewModelScope.launch {
            when (val r = graph.container.shifts.closeCurrentShift(key)) {
                is ApiResult.Ok -> {
                    closeKey = null
                    // The response folds into the same screen — swap in the closed
                    // summary (Closed state, closing stats). Uses the server's own
                    // closing stats + closed_at verbatim.
                    ui.value = Loadable.Ready(ShiftSummaryUi(now.shift.copy(
                        state = ShiftsState.Closed,
                        closedAt = r.value.closedAt,
                        paymentCount = r.value.paymentCount,
                        salesMinor = r.value.salesMinor,
                    )))
                }
                is ApiResult.Problem -> if (r.code == "shifts-not-open") {
                    // Already closed — refresh to the now-Closed summary; the key
                    // is spent, so a new press mints a new one.
                    closeKey = null
                    // The state is still Ready, so the summary stays on screen while the fresh
                    // shift loads.
                    load()
                } else {
                    // The key is kept, so the next press retries with it.
                    ui.value = Loadable.Ready(now.copy(ending = false, failure = ScreenStates.of(r, ScreenId.SHIFT_SUMMARY.wireframeId)))
                }
                else -> ui.value = Loadable.Ready(now.copy(ending = false, failure = ScreenStates.of(r, ScreenId.SHIFT_SUMMARY.wireframeId)))
            }
        }
    }
}
