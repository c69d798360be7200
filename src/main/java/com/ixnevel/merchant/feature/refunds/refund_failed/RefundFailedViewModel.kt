/*
 * Loads one refund by id, then fetches its payment, and publishes a Loadable FailedView through
 * state for the screen to render. load must run before the navigation events can reach the
 * payment. onEvent turns screen events into navigation. Both back events open the transaction
 * detail of the loaded refund's payment, and fall back to back() while nothing is Ready. Retry
 * reruns load.
 */
package com.ixnevel.merchant.feature.refunds.refund_failed

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// ViewModel for Refund Failed — reads the refund and, for the view, the payment's masked source.
// Actions: back to the payment, open a complaint, retry the load or sign in again.

internal class RefundFailedViewModel(graph: AppGraph, private val refundId: String) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<FailedView>>(Loadable.Loading)
    val state: StateFlow<Loadable<FailedView>> = ui.asStateFlow()

    override fun load() {
        // Drops to Loading only when nothing is Ready yet, so a retry after a successful load
        // keeps the old view until the new result arrives.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val refund = when (val page = graph.container.refunds.getRefund(refundId).toLoadable(ScreenId.REFUND_FAILED)) {
                is Loadable.Ready -> page.value
                is Loadable.Failed -> { ui.value = page; return@launch }
                // A Loading result ends this run without fetching the payment.
                Loadable.Loading -> { ui.value = Loadable.Loading; return@launch }
            }
            // A failed payment lookup is not an error: anything other than ApiResult.Ok leaves
            // masked null, and the view still becomes Ready.
            val masked = (graph.container.payments.getPayment(refund.refund.paymentId) as? ApiResult.Ok)?.value?.sourceMasked
            ui.value = Loadable.Ready(FailedView(refund.refund, masked))
        }
    }

    /**
     * Null until load has produced a Ready state.
     */
    private fun paymentId(): String? = (ui.value as? Loadable.Ready)?.value?.refund?.paymentId

    fun onEvent(e: RefundFailedEvent) {
        when (e) {
            // With a null paymentId, the elvis operator sends either event to back().
            RefundFailedEvent.BackToPayment, RefundFailedEvent.Back ->
                paymentId()?.let { open(ScreenId.TXN_DETAIL, it) } ?: back()
            RefundFailedEvent.Complaint -> open(ScreenId.COMPLAINT_NEW)
            RefundFailedEvent.Retry -> load()
            RefundFailedEvent.SignIn -> signInAgain()
        }
    }
}
