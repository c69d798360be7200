/*
 * Drives the refund confirmation screen: load takes the refund request and payment from the draft
 * store, fetches a quote for them and publishes the result through state. onEvent opens approval
 * only once a quote is loaded, and maps back, retry and sign-in to the matching actions.
 */
package com.ixnevel.merchant.feature.refunds.refund_confirm

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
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
 * REFUND_CONFIRM — reads the pending refund and its payment from the draft store and loads the
 * refund quote; a hold or the passcode opens REFUND_APPROVE.
 */
class RefundConfirmViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts as Loading; only this class writes it, while callers read the read-only state.
     */
    private val ui = MutableStateFlow(RefundConfirmUi(Loadable.Loading))
    val state: StateFlow<RefundConfirmUi> = ui.asStateFlow()

    override fun load() {
        val request = graph.drafts[RefundsCreateRequest::class]
        val payment = graph.drafts[PaymentDetail::class]
        // If either draft is missing, the state becomes Ready(null) and no quote request is sent.
        if (request == null || payment == null) {
            ui.value = RefundConfirmUi(Loadable.Ready(null))     // no pending draft
            return
        }
        // A view that is already Ready stays on screen while the quote reloads; any other state
        // shows Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.value = RefundConfirmUi(Loadable.Loading)
        viewModelScope.launch {
            // Any result other than Ok becomes Failed, built with this screen's wireframe id.
            ui.value = RefundConfirmUi(
                when (val r = graph.container.refunds.getRefundQuote(
                    payment.paymentId, request.amountMinor, request.currency)) {
                    is ApiResult.Ok -> Loadable.Ready(RefundConfirmView(request, payment, r.value))
                    else -> Loadable.Failed(ScreenStates.of(r, ScreenId.REFUND_CONFIRM.wireframeId))
                },
            )
        }
    }

    fun onEvent(e: RefundConfirmEvent) {
        when (e) {
            // While the state is Loading, Failed or Ready(null), nothing happens.
            RefundConfirmEvent.Held, RefundConfirmEvent.Passcode ->
                (ui.value.loaded as? Loadable.Ready<RefundConfirmView?>)?.value
                    ?.let { open(ScreenId.REFUND_APPROVE, it.payment.paymentId) }
            RefundConfirmEvent.Back -> back()
            RefundConfirmEvent.Retry -> load()
            RefundConfirmEvent.SignIn -> signInAgain()
        }
    }
}
