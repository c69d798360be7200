/*
 * Drives the closed-shift screen. load fetches the current shift and either restarts into the
 * cashier home when it is already open or publishes it as a Loadable. onEvent routes the screen's
 * actions. Starting a shift needs a Ready state and marks it starting while the request runs. The
 * key kept in startKey is reused across failed attempts until a start succeeds.
 */
package com.ixnevel.merchant.feature.home.shift_closed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ShiftsState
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

class ShiftClosedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<ShiftClosedUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<ShiftClosedUi>> = ui.asStateFlow()

    /** One key for the currently open idempotency window; null once settled. */
    private var startKey: String? = null

    override fun load() {
        // A reload keeps already shown content instead of flashing back to Loading, so only a
        // first or failed load shows Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val shift = graph.container.shifts.getCurrentShift()
            // Already open: go straight to the cashier home.
            if (shift is ApiResult.Ok && shift.value.state == ShiftsState.Open) {
                restart(ScreenId.HOME_CASHIER)
                return@launch
            }
            // Only Ok is rewrapped to carry the UI model, keeping status, replay flag and request
            // id; each failure case passes through as is.
            val mapped: ApiResult<ShiftClosedUi> = when (shift) {
                is ApiResult.Ok -> ApiResult.Ok(ShiftClosedUi(shift.value), shift.status, shift.replayed, shift.requestId)
                is ApiResult.Problem -> shift
                is ApiResult.Unknown -> shift
                is ApiResult.Offline -> shift
                is ApiResult.Invalid -> shift
            }
            ui.value = mapped.toLoadable(ScreenId.SHIFT_CLOSED)
        }
    }

    fun onEvent(e: ShiftClosedEvent) {
        when (e) {
            ShiftClosedEvent.StartShift -> startShift()
            ShiftClosedEvent.SignIn     -> signInAgain()
            ShiftClosedEvent.LogOut     -> open(ScreenId.SET_LOGOUT)
            ShiftClosedEvent.Retry      -> load()
        }
    }

    private fun startShift() {
        val current = (ui.value as? Loadable.Ready)?.value ?: return
        // Ignores taps while a start is running; the return above ignores taps before the shift
        // has loaded.
        if (current.starting) return
        // A new key is made only when none is pending, so a retry after failure sends the same
        // key; it is cleared only on success.
        val key = startKey ?: UUID.randomUUID().toString().also { startKey = it }
        ui.value = Loadable.Ready(current.copy(starting = true, failed = false))
        viewModelScope.launch {
            val started = graph.container.shifts.startShift(key)
            // A shift that is already open counts as a successful start.
            when {
                started is ApiResult.Ok ||
                    (started is ApiResult.Problem && started.code == "shifts-already-open") -> {
                    startKey = null
                    restart(ScreenId.HOME_CASHIER)
                }
                else -> ui.value = Loadable.Ready(current.copy(starting = false, failed = true))
            }
        }
    }
}
