/*
 * Builds the receipt-sent screen state from the send draft: `load` reads the
 * `ReceiptsSendEnvelope` draft, fetches the refund or the payment by receipt id, and publishes a
 * `ReceiptSentUi` through `state`. `onEvent` reads the payment id from the current Ready state, so
 * navigation that needs that id only works after a successful load.
 */
package com.ixnevel.merchant.feature.receipts.receipt_sent

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ReceiptsKind
import com.ixnevel.merchant.core.net.gen.ReceiptsSend
import com.ixnevel.merchant.core.net.gen.ReceiptsSendEnvelope
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReceiptSentViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Set on every `load` from the draft store; it stays null when no envelope is stored.
     */
    private var send: ReceiptsSend? = null

    /**
     * Starts as Loading, so the screen shows a spinner until `load` publishes a result.
     */
    private val ui = MutableStateFlow(ReceiptSentUi(Loadable.Loading))
    val state: StateFlow<ReceiptSentUi> = ui.asStateFlow()

    override fun load() {
        send = graph.drafts.get(ReceiptsSendEnvelope::class)?.receiptSend

        val s = send
        if (s == null) {
            // No send context → minimal view without amount or payment.
            ui.update { ReceiptSentUi(Loadable.Ready(SentView(null, null, null))) }
            return
        }
        // A reload over an already Ready state keeps the old content visible until the new result
        // arrives, instead of flashing back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { ReceiptSentUi(Loadable.Loading) }
        viewModelScope.launch {
            // Both branches reduce the response to (amountMinor, paymentId) and keep status,
            // replayed and requestId. Non-Ok results pass through unchanged, so a single check
            // below covers both kinds.
            val read: ApiResult<Pair<Long, String>> =
                if (s.kind == ReceiptsKind.Refund) {
                    // For a refund, paymentId comes from the refund record, so the navigation
                    // targets below refer to that payment.
                    when (val r = graph.container.refunds.getRefund(s.receiptId)) {
                        is ApiResult.Ok -> ApiResult.Ok(
                            r.value.refund.amountMinor to r.value.refund.paymentId,
                            r.status,
                            r.replayed,
                            r.requestId,
                        )
                        is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
                    }
                } else {
                    when (val r = graph.container.payments.getPayment(s.receiptId)) {
                        is ApiResult.Ok -> ApiResult.Ok(
                            r.value.amountMinor to r.value.paymentId,
                            r.status,
                            r.replayed,
                            r.requestId,
                        )
                        is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> r
                    }
                }
            val loaded = if (read is ApiResult.Ok) {
                val (amount, payId) = read.value
                Loadable.Ready(SentView(s, amount, payId))
            } else {
                // The failure is mapped to a screen state tagged with this screen's wireframe id.
                Loadable.Failed(ScreenStates.of(read, ScreenId.RECEIPT_SENT.wireframeId))
            }
            ui.update { ReceiptSentUi(loaded) }
        }
    }

    fun onEvent(e: ReceiptSentEvent) {
        // Null when the state is not Ready or shows the minimal view; ResendOrChange and
        // BackToTransaction then do nothing.
        val payId = (ui.value.loaded as? Loadable.Ready)?.value?.paymentId
        when (e) {
            ReceiptSentEvent.ResendOrChange ->
                if (payId != null) open(ScreenId.RECEIPT_SEND, payId)
            ReceiptSentEvent.AnotherPayment -> open(ScreenId.PAY_AMOUNT)
            ReceiptSentEvent.BackToTransaction ->
                if (payId != null) open(ScreenId.TXN_DETAIL, payId)
            ReceiptSentEvent.TryAnotherCard -> open(ScreenId.PAY_METHOD)
            ReceiptSentEvent.Home -> restart(ScreenId.HOME)
            // Rereads the draft as well as refetching.
            ReceiptSentEvent.Retry -> load()
            ReceiptSentEvent.SignIn -> signInAgain()
        }
    }
}
