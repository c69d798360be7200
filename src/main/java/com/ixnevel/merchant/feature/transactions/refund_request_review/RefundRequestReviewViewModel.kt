/*
 * Loads one refund request by id into a state flow and turns review actions into navigation.
 * onEvent reads the request only from a Ready state, so Approve, VoidInstead and Decline do
 * nothing until load succeeds. Each of those three actions puts a draft into graph.drafts before
 * opening the next screen. Retry simply calls load again.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_review

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.refunds.refunds2kit.refundReasonOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RefundRequestReviewViewModel(
    graph: AppGraph,
    private val refundRequestId: String,
) : ScreenViewModel(graph) {

    /**
     * Starts as Loading, and only load replaces it; onEvent reads it but never writes it.
     */
    private val ui = MutableStateFlow<Loadable<ReviewView>>(Loadable.Loading)
    val state: StateFlow<Loadable<ReviewView>> = ui.asStateFlow()

    override fun load() {
        // A reload keeps the Ready content on screen instead of falling back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The same key feeds both the display text and the confirmed flag below.
            val cutoffKey = "settlement.cutoffLocalTime"
            val s = graph.container.refundRequests.getRefundRequest(refundRequestId)
            // Only the Ready case is reshaped. Failed passes through unchanged, and now is stamped
            // when the response arrives.
            ui.value = when (val l = s.toLoadable(ScreenId.REFUND_REQUEST_REVIEW)) {
                is Loadable.Ready -> Loadable.Ready(
                    ReviewView(
                        request = l.value.refundRequest,
                        now = graph.now(),
                        cutoff = graph.config?.text(cutoffKey),
                        // A configured cutoff that is not yet confirmed is shown as a sample value.
                        cutoffSample = graph.config?.value(cutoffKey)?.confirmed == false,
                    )
                )
                is Loadable.Failed -> l
                Loadable.Loading -> Loadable.Loading
            }
        }
    }

    fun onEvent(e: RefundRequestReviewEvent) {
        // This is null whenever state is not Ready, which makes the guarded actions below no-ops.
        val r = (ui.value as? Loadable.Ready)?.value?.request
        when (e) {
            RefundRequestReviewEvent.Approve -> {
                if (r != null && r.status == RefundRequestsStatus.Pending) {
                    // Older payment and dispute drafts are cleared before the refund draft is put.
                    graph.drafts.clear<PaymentDetail>()
                    graph.drafts.clear<DisputesDetail>()
                    // The draft copies amount, currency, note, mapped reason and request id from
                    // the request under review.
                    graph.drafts.put(
                        RefundsCreateRequest(
                            r.amountMinor,
                            r.currency,
                            r.note,
                            refundReasonOf(r.reason),
                            r.refundRequestId,
                        )
                    )
                    open(ScreenId.REFUND_APPROVE, r.payment.paymentId)
                }
            }
            RefundRequestReviewEvent.VoidInstead -> {
                // voidAllowed is compared to true, so a null value blocks voiding just as false
                // does.
                if (r != null && r.status == RefundRequestsStatus.Pending && r.voidAllowed == true) {
                    graph.drafts.put(RefundRequestsDetail(r))
                    open(ScreenId.VOID_CONFIRM, r.payment.paymentId)
                }
            }
            RefundRequestReviewEvent.Decline -> {
                if (r != null && r.status == RefundRequestsStatus.Pending) {
                    graph.drafts.put(RefundRequestsDetail(r))
                    open(ScreenId.REFUND_REQUEST_DECLINE)
                }
            }
            RefundRequestReviewEvent.Notifications -> open(ScreenId.NOTIF_CENTER)
            RefundRequestReviewEvent.Back -> back()
            RefundRequestReviewEvent.Retry -> load()
            RefundRequestReviewEvent.SignIn -> signInAgain()
        }
    }
}
