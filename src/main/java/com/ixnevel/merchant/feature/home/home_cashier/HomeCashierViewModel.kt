/*
 * Extends the shared home board view model with a cashier state that records whether a shift is
 * open, based on whether the board's status line code is ShiftClosed. Board events go to the base
 * handler, except the block-card start-shift action, which calls the shifts service directly.
 * End-shift and cashier-view events open their own screens. A start-shift attempt marks the state
 * as starting, keeps one idempotency key across retries until a shift opens, and reloads the board
 * on success.
 */
package com.ixnevel.merchant.feature.home.home_cashier

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeStatusCode
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeEvent
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import java.util.UUID
import kotlinx.coroutines.launch

/** Cashier Home: the role board with an in-place start-shift action. */
class HomeCashierViewModel(graph: AppGraph) :
    HomeBoardViewModel<CashierUi>(graph, ScreenId.HOME_CASHIER) {

    /** [HomeUi] of [CashierUi]. */
    override fun boardOf(s: CashierUi): HomeUi = s.board

    private companion object {
        /** The block-card action code that opens a shift in place. */
        const val START_SHIFT = "start_shift"
    }

    /** One idempotency key per start-shift attempt, cleared once a shift opens. */
    private var startKey: String? = null

    /** Reads the board, adding whether a shift is open. */
    override suspend fun read(): ApiResult<CashierUi> =
        when (val result = reader.read()) {
            is ApiResult.Ok -> ApiResult.Ok(
                CashierUi(result.value, shiftOpen = result.value.summary.statusLine.code != HomeStatusCode.ShiftClosed),
                result.status,
                result.replayed,
                result.requestId,
            )
            is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> result
        }

    /** Handles this boundary's [HomeCashierEvent]s. */
    fun onEvent(e: HomeCashierEvent) {
        when (e) {
            // A start-shift block action opens a shift in place; other board events go to the base handler.
            is HomeCashierEvent.Board -> if (e.event == HomeEvent.BlockAction &&
                readyBoard()?.summary?.blockCard?.action?.code == START_SHIFT
            ) startShift() else handle(e.event)
            HomeCashierEvent.EndShift -> open(ScreenId.SHIFT_SUMMARY)
            HomeCashierEvent.CashierView -> open(ScreenId.SET_CASHIER_VIEW)
        }
    }

    /** Starts a shift, then reloads the board; an already-open shift counts as started. */
    private fun startShift() {
        // Acts only when the screen is Ready; a tap while loading or in an error state is dropped.
        val now = (ui.value as? Loadable.Ready)?.value ?: return
        // A second tap while a request is in flight is ignored, so only one start-shift call runs
        // at a time.
        if (now.starting) return
        // A retry after a failure reuses the pending key, so the server can treat repeated
        // requests as one attempt; a new key is made only when none is pending.
        val key = startKey ?: UUID.randomUUID().toString().also { startKey = it }
        // Clearing failed hides the previous attempt's error while the new one runs.
        ui.value = Loadable.Ready(now.copy(starting = true, failed = false))
        viewModelScope.launch {
            val r = graph.container.shifts.startShift(key)
            // The "shifts-already-open" problem code counts as success, since the wanted end state
            // already exists.
            if (r is ApiResult.Ok || (r is ApiResult.Problem && r.code == "shifts-already-open")) {
                // Dropping the key makes the next start-shift a fresh attempt with a new key.
                startKey = null
                load()
            } else
                (ui.value as? Loadable.Ready)?.value?.let {
                    // The state is read again after the call because it may have left Ready during
                    // the request; in that case the failure is not written.
                    ui.value = Loadable.Ready(
                        it.copy(starting = false, failed = true),
                    )
                }
        }
    }
}
