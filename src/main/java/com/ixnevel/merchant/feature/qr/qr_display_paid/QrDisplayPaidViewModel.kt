/*
 * Builds the customer-facing paid screen for one payment by fetching the payment and its receipt
 * and combining them into a CustomerBoard exposed through state. Call load to fill it. onEvent
 * handles back navigation, retry (which reruns load) and sign-in. If either fetch fails, the state
 * becomes Failed, built by ScreenStates with this screen's wireframe id.
 */
package com.ixnevel.merchant.feature.qr.qr_display_paid

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentStatus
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

// Customer Display (Paid). Customer-safe only: shows amount and receipt details.
class QrDisplayPaidViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    /**
     * Starts as Loading, so observers see Loading until the first load finishes.
     */
    private val ui = MutableStateFlow(QrDisplayPaidUi(Loadable.Loading))
    val state: StateFlow<QrDisplayPaidUi> = ui.asStateFlow()

    override fun load() {
        // Only show full-screen Loading until the first successful load; on reload
        // keep Ready so the UI doesn't flicker.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // The two fetches run one after the other, and the receipt is requested even when the
            // payment fetch fails.
            val payment = graph.container.payments.getPayment(paymentId)
            val receipt = graph.container.receipts.getReceipt(paymentId, null, null, ResultKit.receiptLanguage(graph))
            // The payment check comes first, so if both fetches fail, the Failed state carries the
            // payment's error.
            val l: Loadable<CustomerBoard> = when {
                payment !is ApiResult.Ok -> Loadable.Failed(ScreenStates.of(payment, ScreenId.QR_DISPLAY_PAID.wireframeId))
                receipt !is ApiResult.Ok -> Loadable.Failed(ScreenStates.of(receipt, ScreenId.QR_DISPLAY_PAID.wireframeId))
                else -> {
                    // paid is false for every status other than Succeeded, and paidAt
                    // falls back to the receipt's occurredAt when completedAt is null.
                    val p = payment.value; val r = receipt.value
                    Loadable.Ready(
                        CustomerBoard(
                            paid = p.status == PaymentStatus.Succeeded,
                            shopName = r.shop.name,
                            paymentId = p.paymentId,
                            amountMinor = p.amountMinor,
                            paidAt = p.completedAt ?: r.occurredAt,
                        )
                    )
                }
            }
            ui.update { it.copy(loaded = l) }
        }
    }

    fun onEvent(e: QrDisplayPaidEvent) {
        when (e) {
            // Leaves the customer display for the merchant success screen of the same payment.
            QrDisplayPaidEvent.BackToMerchant -> open(ScreenId.PAY_SUCCESS, paymentId)
            QrDisplayPaidEvent.Retry -> load()
            QrDisplayPaidEvent.SignIn -> signInAgain()
        }
    }
}
