/*
 * Loads the receipt for one payment, then the payment itself to learn whether the receipt was
 * sent, and publishes both through one state flow as a Loadable value. Screen events are routed to
 * sharing, PDF download, back navigation, a fresh load, or sign-in. The download keeps its own
 * busy and failed flags beside the loaded content, so a download error never replaces the receipt
 * on screen.
 */
package com.ixnevel.merchant.feature.receipts.receipt_view

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Receipt View — fetches the receipt for a payment plus the payment's delivery
 *  status. Routes PDF download to the download-done screen and sharing to Receipt Send. */
class ReceiptViewViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(ReceiptViewUi(loaded = Loadable.Loading))
    val state: StateFlow<ReceiptViewUi> = ui.asStateFlow()

    override fun load() {
        // Loading is shown only when no receipt is on screen yet, so a reload after success keeps
        // the current receipt visible while it refetches.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val receipt = graph.container.receipts.getReceipt(
                paymentId,
                null,
                null,
                ResultKit.receiptLanguage(graph),
            )
            // A failed receipt fetch ends the load here, so the payment is not fetched at all in
            // that case.
            if (receipt !is ApiResult.Ok) {
                ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(receipt, ScreenId.RECEIPT_VIEW.wireframeId))) }
                return@launch
            }
            // Delivery status comes from the payment detail, not the receipt doc.
            val payment = graph.container.payments.getPayment(paymentId)
            // A failed payment fetch does not fail the screen; sent is simply null and the receipt
            // still shows as Ready.
            val sent = (payment as? ApiResult.Ok)?.value?.receipt?.sent
            ui.update { it.copy(loaded = Loadable.Ready(ReceiptView(receipt.value, sent))) }
        }
    }

    fun onEvent(e: ReceiptViewEvent) = when (e) {
        ReceiptViewEvent.Share -> open(ScreenId.RECEIPT_SEND, paymentId)
        ReceiptViewEvent.Download -> download()
        ReceiptViewEvent.Back -> back()
        ReceiptViewEvent.Retry -> load()
        ReceiptViewEvent.SignIn -> signInAgain()
    }

    /** Download the receipt PDF, store it in the drafts, and route to the
     *  download-done screen. */
    private fun download() {
        // While a download is in flight, further Download events are dropped, so only one request
        // runs at a time.
        if (ui.value.busy) return
        // Clearing downloadFailed at the start hides any error left by the previous attempt.
        ui.update { it.copy(busy = true, downloadFailed = false) }
        viewModelScope.launch {
            when (val r = graph.container.receipts.downloadReceiptPdf(
                paymentId,
                null,
                null,
                ResultKit.receiptLanguage(graph),
            )) {
                is ApiResult.Ok -> {
                    // The PDF goes into drafts before the done screen is opened.
                    graph.drafts.put(r.value)
                    open(ScreenId.DOWNLOAD_DONE)
                    ui.update { it.copy(busy = false) }
                }
                else -> ui.update { it.copy(busy = false, downloadFailed = true) }
            }
        }
    }
}
