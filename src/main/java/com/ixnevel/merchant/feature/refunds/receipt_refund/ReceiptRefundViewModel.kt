/*
 * Fetches one refund's receipt in JSON format and publishes it as a Loadable for
 * ReceiptRefundScreen. Send and Download read the receipt from the current Ready state and do
 * nothing without it. When a receipt is present, they store it in graph.drafts before opening the
 * next screen.
 */
package com.ixnevel.merchant.feature.refunds.receipt_refund

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.RefundsGetRefundReceiptFormat
import com.ixnevel.merchant.core.net.gen.RefundsReceipt
import com.ixnevel.merchant.core.net.gen.RefundsReceiptEnvelope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReceiptRefundViewModel(graph: AppGraph, private val refundId: String) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<RefundsReceipt>>(Loadable.Loading)
    val state: StateFlow<Loadable<RefundsReceipt>> = ui.asStateFlow()

    override fun load() {
        // A receipt that is already shown stays visible during a reload instead of reverting to
        // Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Unwrap the receipt from its envelope; failures pass through unchanged.
            ui.value = when (val loaded = graph.container.refunds.getRefundReceipt(refundId, RefundsGetRefundReceiptFormat.Json, graph.apiLanguage)
                .toLoadable(ScreenId.RECEIPT_REFUND)) {
                is Loadable.Ready -> Loadable.Ready(loaded.value.receipt)
                is Loadable.Failed -> loaded
                // Passed through unchanged, which also keeps the when exhaustive.
                Loadable.Loading -> Loadable.Loading
            }
        }
    }

    fun onEvent(e: ReceiptRefundEvent) {
        // This is null unless the state is Ready, which is the guard for Send and Download.
        val receipt = (ui.value as? Loadable.Ready)?.value
        when (e) {
            ReceiptRefundEvent.Send -> if (receipt != null) { graph.drafts.put(RefundsReceiptEnvelope(receipt)); open(ScreenId.RECEIPT_SEND, receipt.paymentId) }
            ReceiptRefundEvent.Download -> if (receipt != null) { graph.drafts.put(RefundsReceiptEnvelope(receipt)); open(ScreenId.DOWNLOAD_DONE) }
            // Back opens the refund-done screen for the same refundId.
            ReceiptRefundEvent.Back -> open(ScreenId.REFUND_DONE, refundId)
            ReceiptRefundEvent.Retry -> load(); ReceiptRefundEvent.SignIn -> signInAgain()
        }
    }
}
