/*
 * Loads one dispute by id, adds a flag for an unconfirmed chargeback fee, and exposes the result
 * as a `Loadable` state for the screen. `load()` fetches in `viewModelScope`. On success it
 * rebuilds the result around a `DisputeStatusView`, and every other result passes through
 * unchanged before `toLoadable` turns it into screen state. `onEvent` reads the current Ready
 * value for events that need the loaded dispute and sends the rest straight to navigation.
 */
package com.ixnevel.merchant.feature.disputes.dispute_status

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Review status for one dispute. Read-only; flags the chargeback fee when the loaded config
 * has it but has not confirmed it yet.
 */
class DisputeStatusViewModel(
    graph: AppGraph,
    private val disputeId: String,
) : ScreenViewModel(graph) {

    /**
     * Starts as Loading, and only `load()` writes it after that.
     */
    private val _state = MutableStateFlow<Loadable<DisputeStatusView>>(Loadable.Loading)
    val state: StateFlow<Loadable<DisputeStatusView>> = _state.asStateFlow()

    override fun load() {
        // A view that is already Ready stays on screen while it refreshes, so the spinner shows
        // only when nothing has loaded yet.
        if (_state.value !is Loadable.Ready) _state.value = Loadable.Loading
        viewModelScope.launch {
            // Only the Ok branch builds a new value and copies status, replayed and requestId. The
            // failure results are returned as they are, so `toLoadable` still sees which kind of
            // failure happened.
            val mapped: ApiResult<DisputeStatusView> =
                when (val result = graph.container.disputes.getDispute(disputeId)) {
                    is ApiResult.Ok -> {
                        // The config is read after the fetch finishes, so the flag matches
                        // whatever config is loaded at that moment.
                        val cfg = graph.config
                        val fee = cfg?.value("fees.chargebackFee")
                        // Flagged only when the config carries the fee but has not confirmed it;
                        // a missing config or missing fee is not flagged.
                        val unconfirmed = cfg != null && fee != null && !fee.confirmed
                        ApiResult.Ok(
                            DisputeStatusView(dispute = result.value.dispute, feeSample = unconfirmed),
                            result.status,
                            result.replayed,
                            result.requestId,
                        )
                    }
                    is ApiResult.Problem -> result
                    is ApiResult.Unknown -> result
                    is ApiResult.Offline -> result
                    is ApiResult.Invalid -> result
                }
            // The screen state is set only after the fetch completes.
            _state.value = mapped.toLoadable(ScreenId.DISPUTE_STATUS)
        }
    }

    fun onEvent(e: DisputeStatusEvent) {
        // This is null unless the state is Ready.
        val view = (_state.value as? Loadable.Ready)?.value
        when (e) {
            DisputeStatusEvent.Respond -> {
                // Respond needs only `disputeId`, so it works before loading finishes or after it
                // fails.
                open(ScreenId.DISPUTE_RESPOND, disputeId)
            }
            // The payment id comes from the loaded dispute, so this event does nothing while the
            // state is loading or failed.
            DisputeStatusEvent.ViewPayment -> if (view != null) open(ScreenId.TXN_DETAIL, view.dispute.paymentId)
            DisputeStatusEvent.Disputes -> open(ScreenId.DISPUTES)
            DisputeStatusEvent.Back -> back()
            DisputeStatusEvent.Retry -> load()
            DisputeStatusEvent.SignIn -> signInAgain()
        }
    }
}
