/*
 * Loads one dispute by id, then the payment it refers to, and publishes both together as a single
 * Ready value through a read-only StateFlow. Screen events are turned into navigation calls or a
 * reload. The dispute and payment requests run one after the other in one coroutine, so the
 * payment id is always read from a dispute that has already loaded. Only ViewPayment depends on
 * loaded data; every other event works in any state.
 */
package com.ixnevel.merchant.feature.disputes.chargeback

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DisputesOutcome
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Chargeback screen. Reads the dispute notice; Upload evidence
 * or Accept routes to the respond flow (Accept first preseeds the Accepted
 * outcome draft); View payment opens TXN_DETAIL for the underlying payment.
 */
class ChargebackViewModel(
    graph: AppGraph,
    private val disputeId: String,
) : ScreenViewModel(graph) {

    /**
     * The only mutable state in this class. The view reads it as `state`, and only this class
     * writes to it.
     */
    private val ui = MutableStateFlow<Loadable<ChargebackView>>(Loadable.Loading)
    val state: StateFlow<Loadable<ChargebackView>> = ui.asStateFlow()

    override fun load() {
        // A Ready screen keeps its content while it reloads and is replaced only when the new
        // result arrives. Failed or Loading is reset to Loading first, so Retry after a failure
        // shows progress again.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Only a failed dispute request gives Failed. The error state is built from that
            // result and the chargeback wireframe id.
            when (val detail = graph.container.disputes.getDispute(disputeId)) {
                is ApiResult.Ok -> {
                    val dispute = detail.value.dispute
                    // The payment is optional: a failed lookup still shows the dispute.
                    val payment = when (val p = graph.container.payments.getPayment(dispute.paymentId)) {
                        is ApiResult.Ok -> p.value
                        else -> null
                    }
                    ui.value = Loadable.Ready(ChargebackView(dispute, payment))
                }
                else -> ui.value =
                    Loadable.Failed(ScreenStates.of(detail, ScreenId.CHARGEBACK.wireframeId))
            }
        }
    }

    fun onEvent(e: ChargebackEvent) {
        val view = (ui.value as? Loadable.Ready)?.value
        when (e) {
            ChargebackEvent.Upload -> open(ScreenId.DISPUTE_RESPOND, disputeId)
            ChargebackEvent.Accept -> {
                // The draft is stored before navigating. Upload takes the same route without
                // storing anything.
                graph.drafts.put(DisputesOutcome.Accepted)
                open(ScreenId.DISPUTE_RESPOND, disputeId)
            }
            // This does nothing while Loading or Failed, because the payment id exists only on a
            // loaded dispute.
            ChargebackEvent.ViewPayment -> view?.let { open(ScreenId.TXN_DETAIL, it.dispute.paymentId) }
            ChargebackEvent.SeeCase -> open(ScreenId.DISPUTE_STATUS, disputeId)
            ChargebackEvent.Back -> back()
            // Retry goes through the same path as the first load, including the rule that keeps
            // Ready content.
            ChargebackEvent.Retry -> load()
            ChargebackEvent.SignIn -> signInAgain()
        }
    }
}
