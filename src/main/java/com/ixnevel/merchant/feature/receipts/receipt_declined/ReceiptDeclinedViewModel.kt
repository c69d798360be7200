/*
 * Loads a payment and then its declined or reversal receipt, and publishes the progress through a
 * state flow that the screen observes. The load method stores the receipt kind and the last card
 * attempt id in fields that download reuses later. Download should therefore follow a successful
 * load, or it falls back to the Declined default and a null attempt id. Events route to
 * navigation, retry, sign-in or the PDF download. The download keeps its own busy and failed
 * flags, separate from the loading state.
 */
package com.ixnevel.merchant.feature.receipts.receipt_declined

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.ReceiptsDocumentKind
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

/**
 * Declined / reversal receipt, fetched by kind (reversal when the payment
 * was reversed, declined otherwise) for the payment's last card attempt.
 */
class ReceiptDeclinedViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(ReceiptDeclinedUi(loaded = Loadable.Loading))
    val state: StateFlow<ReceiptDeclinedUi> = ui.asStateFlow()

    private var kind = ReceiptsDocumentKind.Declined
    private var cardAttemptId: String? = null

    override fun load() {
        // When a reload follows a success, the Ready receipt stays visible until the new result
        // replaces it.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val p = graph.container.payments.getPayment(paymentId)
            if (p !is ApiResult.Ok) {
                ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(p, ScreenId.RECEIPT_DECLINED.wireframeId))) }
                return@launch
            }
            val detail = (p as ApiResult.Ok<PaymentDetail>).value
            // A status of Reversed selects Reversal. Any other status, including null, selects
            // Declined.
            kind = if (detail.status == PaymentStatus.Reversed) ReceiptsDocumentKind.Reversal else ReceiptsDocumentKind.Declined
            // This is null when attempts is null or empty, and the receipt is then requested
            // without an attempt id.
            cardAttemptId = detail.attempts?.lastOrNull()?.cardAttemptId
            val r = graph.container.receipts.getReceipt(paymentId, kind, cardAttemptId, ResultKit.receiptLanguage(graph))
            // Sent is true only when the payment detail carries a receipt whose sent value is
            // non-null.
            val sent = detail.receipt?.sent != null
            ui.update {
                it.copy(loaded = if (r is ApiResult.Ok) Loadable.Ready(Slip(r.value, sent))
                else Loadable.Failed(ScreenStates.of(r, ScreenId.RECEIPT_DECLINED.wireframeId)))
            }
        }
    }

    fun onEvent(e: ReceiptDeclinedEvent) {
        when (e) {
            // Back opens TXN_REVERSED only when a loaded receipt is a reversal. While loading or
            // after a failure it opens PAY_DECLINED.
            ReceiptDeclinedEvent.Back -> open(
                if ((ui.value.loaded as? Loadable.Ready<Slip>)?.value?.doc?.kind == ReceiptsDocumentKind.Reversal)
                    ScreenId.TXN_REVERSED else ScreenId.PAY_DECLINED,
                paymentId,
            )
            ReceiptDeclinedEvent.Download -> download()
            ReceiptDeclinedEvent.Send -> open(ScreenId.RECEIPT_SEND, paymentId)
            ReceiptDeclinedEvent.Retry -> load()
            ReceiptDeclinedEvent.SignIn -> signInAgain()
        }
    }

    private fun download() {
        // Repeat taps are ignored while a download is in flight.
        if (ui.value.busy) return
        // Any earlier download failure is cleared before the new attempt.
        ui.update { it.copy(busy = true, downloadFailed = false) }
        viewModelScope.launch {
            val r = graph.container.receipts.downloadReceiptPdf(paymentId, kind, cardAttemptId, ResultKit.receiptLanguage(graph))
            if (r is ApiResult.Ok) {
                // The PDF is placed in graph.drafts before DOWNLOAD_DONE is opened.
                graph.drafts.put(r.value)
                open(ScreenId.DOWNLOAD_DONE)
                // Busy is reset after navigating, so downloading works again if this screen is
                // shown again.
                ui.update { it.copy(busy = false) }
            } else {
                ui.update { it.copy(busy = false, downloadFailed = true) }
            }
        }
    }
}
