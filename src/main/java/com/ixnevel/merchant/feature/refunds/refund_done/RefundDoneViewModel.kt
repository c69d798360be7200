/*
 * Loads a refund by id and then, best-effort, its JSON receipt, publishing Loading, Failed or
 * Ready through a state flow the screen observes. Navigation events read the loaded refund's
 * paymentId from that same state, so where Back goes depends on whether a load has already
 * succeeded.
 */
package com.ixnevel.merchant.feature.refunds.refund_done

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RefundsGetRefundReceiptFormat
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
 * Post-refund confirmation.
 *
 * Pulls the refund and its receipt. "Back to transaction" needs the source
 * `paymentId`, which the refund detail already carries.
 */
class RefundDoneViewModel(
    graph: AppGraph,
    private val refundId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<RefundDoneView>>(Loadable.Loading)
    val state: StateFlow<Loadable<RefundDoneView>> = ui.asStateFlow()

    override fun load() {
        // A reload such as Retry keeps already-shown content instead of dropping back to the
        // spinner; only a first load or a failed state resets to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val refund = graph.container.refunds.getRefund(refundId)
            if (refund !is ApiResult.Ok) {
                // A failed refund fetch fails the whole screen, and the receipt is never requested
                // in that case.
                ui.value = Loadable.Failed(ScreenStates.of(refund, ScreenId.REFUND_DONE.wireframeId))
                return@launch
            }
            // Receipt isn't gating — a failure still shows Done without it.
            val receipt = (graph.container.refunds.getRefundReceipt(
                refundId, RefundsGetRefundReceiptFormat.Json, graph.apiLanguage,
            ) as? ApiResult.Ok)?.value?.receipt
            // The receipt may be null here, either from a failed receipt call or from an Ok body
            // without one.
            ui.value = Loadable.Ready(RefundDoneView(refund.value.refund, receipt))
        }
    }

    fun onEvent(e: RefundDoneEvent) {
        // Source payment, once the refund has loaded.
        val paymentId = (ui.value as? Loadable.Ready)?.value?.refund?.paymentId
        when (e) {
            // Before the refund is Ready, or when it has no paymentId, both back events fall back
            // to plain back navigation.
            RefundDoneEvent.BackToTransaction, RefundDoneEvent.Back ->
                if (paymentId != null) open(ScreenId.TXN_DETAIL, paymentId) else back()
            // These targets use the constructor's refundId, so they work even while loading or
            // after a failure.
            RefundDoneEvent.Share -> open(ScreenId.RECEIPT_REFUND, refundId)
            RefundDoneEvent.SeeUnconfirmed -> open(ScreenId.REFUND_UNCONFIRMED, refundId)
            RefundDoneEvent.SeeFailed -> open(ScreenId.REFUND_FAILED, refundId)
            RefundDoneEvent.Retry -> load()
            RefundDoneEvent.SignIn -> signInAgain()
        }
    }
}
