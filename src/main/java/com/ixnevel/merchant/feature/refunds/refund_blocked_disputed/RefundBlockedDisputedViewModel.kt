/*
 * Loads a payment and then its dispute, and publishes the pair as a DisputedView through a
 * Loadable state flow that the screen observes. load runs the two fetches in sequence, and any
 * failure becomes Loadable.Failed. onEvent turns screen events into navigation. The respond and
 * accept actions only act once the state is Ready, because they need the loaded dispute.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked_disputed

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RefundBlockedDisputedViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<DisputedView>>(Loadable.Loading)
    val state: StateFlow<Loadable<DisputedView>> = ui.asStateFlow()

    override fun load() {
        // On a reload, an existing Ready view stays on screen until the new result replaces it;
        // any other state switches to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            when (val pay = graph.container.payments.getPayment(paymentId)) {
                is ApiResult.Ok -> {
                    val disputeId = pay.value.dispute?.disputeId
                    // A payment with no dispute fails with the NOT_DISPUTED error, and the dispute
                    // fetch is skipped.
                    if (disputeId == null) {
                        ui.value = Loadable.Failed(ScreenState.Error(NOT_DISPUTED))
                        return@launch
                    }
                    when (val disp = graph.container.disputes.getDispute(disputeId)) {
                        is ApiResult.Ok -> ui.value = Loadable.Ready(
                            DisputedView(payment = pay.value, dispute = disp.value),
                        )
                        else -> ui.value = Loadable.Failed(
                            ScreenStates.of(disp, ScreenId.REFUND_BLOCKED_DISPUTED.wireframeId),
                        )
                    }
                }
                else -> ui.value = Loadable.Failed(
                    ScreenStates.of(pay, ScreenId.REFUND_BLOCKED_DISPUTED.wireframeId),
                )
            }
        }
    }

    fun onEvent(e: RefundBlockedDisputedEvent) {
        // Until loading completes, v is null, so Respond and AcceptInstead do nothing.
        val v = (ui.value as? Loadable.Ready)?.value
        when (e) {
            RefundBlockedDisputedEvent.Respond ->
                v?.let { open(ScreenId.DISPUTE_RESPOND, it.dispute.dispute.disputeId) }
            RefundBlockedDisputedEvent.AcceptInstead ->
                v?.let {
                    // Clears any leftover refund-request and payment drafts before storing this
                    // dispute, then opens the approve screen for the same payment.
                    graph.drafts.clear(RefundsCreateRequest::class)
                    graph.drafts.clear(PaymentDetail::class)
                    graph.drafts.put(it.dispute)
                    open(ScreenId.REFUND_APPROVE, paymentId)
                }
            // Back always goes to the transaction detail for this payment, whatever the state.
            RefundBlockedDisputedEvent.Back -> open(ScreenId.TXN_DETAIL, paymentId)
            RefundBlockedDisputedEvent.Retry -> load()
            RefundBlockedDisputedEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        const val NOT_DISPUTED = "not-disputed"
    }
}
