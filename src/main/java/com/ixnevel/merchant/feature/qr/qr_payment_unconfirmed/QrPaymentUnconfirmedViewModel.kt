/*
 * Drives the screen shown when a Raast QR payment is not yet confirmed. The merchant types a payer
 * reference, and check() asks the server whether that reference belongs to this payment. Every
 * result is written into one MutableStateFlow, which is exposed read-only as state. Navigation
 * uses the inherited open, back and signInAgain helpers. A check needs a payment id and is blocked
 * while another check is running.
 */
package com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RaastQrCheckReferenceRequest
import com.ixnevel.merchant.core.net.gen.RaastQrReferenceCheckResult
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.feature.accept.accept2kit.paymentCtx
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QrPaymentUnconfirmedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val payment = graph.paymentCtx()

    /**
     * The state is seeded once from the payment context. sinceClock is formatted from
     * graph.now() at construction, so it records when the screen opened and is never refreshed.
     */
    private val ui = MutableStateFlow(
        QrUnconfirmedUi(
            amountMinor = payment.amountMinor,
            sinceClock = LockText.karachiClock(graph.now().toString()),
            canCheck = payment.paymentId != null,
        ),
    )
    val state: StateFlow<QrUnconfirmedUi> = ui.asStateFlow()

    fun onEvent(e: QrUnconfirmedEvent) {
        when (e) {
            is QrUnconfirmedEvent.Reference -> ui.update { it.copy(reference = e.text, answer = null) }
            QrUnconfirmedEvent.Check, QrUnconfirmedEvent.Retry -> check()
            // With a payment id this returns to the QR display for the same payment; without one
            // it simply goes back.
            QrUnconfirmedEvent.BackToQr ->
                payment.paymentId?.let { open(com.ixnevel.merchant.ui.navigation.ScreenId.QR_SHOW, it) }
                    ?: back()
            QrUnconfirmedEvent.SignIn -> signInAgain()
        }
    }

    private fun check() {
        val id = payment.paymentId ?: return
        val reference = ui.value.reference.trim()
        // The trimmed text is what gets sent, so " AB12 " is checked as "AB12". Blank input, or a
        // check already in progress, makes the call a no-op.
        if (reference.isEmpty() || ui.value.busy) return
        // Clearing failure and answer before the request means the screen shows only the outcome
        // of this check.
        ui.update { it.copy(busy = true, failure = null, answer = null) }
        viewModelScope.launch {
            val r = graph.container.raastQr.checkReference(
                id, RaastQrCheckReferenceRequest(reference),
            )
            // An answer is not shown against a reference the merchant has edited since.
            val current = ui.value.reference.trim() == reference
            when (r) {
                is ApiResult.Ok -> when (r.value.result) {
                    // Already credited: continue on the processing screen.
                    RaastQrReferenceCheckResult.Credited ->
                        open(com.ixnevel.merchant.ui.navigation.ScreenId.PAY_PROCESSING, r.value.payment.paymentId)
                    RaastQrReferenceCheckResult.InFlight ->
                        if (current) ui.update { it.copy(answer = ReferenceAnswer.InFlight) }
                    RaastQrReferenceCheckResult.NotFound ->
                        if (current) ui.update { it.copy(answer = ReferenceAnswer.NotFound) }
                    RaastQrReferenceCheckResult.OtherPayment ->
                        if (current) ui.update { it.copy(answer = ReferenceAnswer.OtherPayment) }
                    // Unknown is shown as an error keyed by the response's request id, or a fixed
                    // text when there is none.
                    RaastQrReferenceCheckResult.Unknown ->
                        ui.update { it.copy(failure = ScreenState.Error(r.requestId ?: "unknown-answer")) }
                }
                else -> ui.update { it.copy(failure = failureOf(r, ScreenId.QR_PAYMENT_UNCONFIRMED)) }
            }
            // This runs after every outcome, including the Credited navigation, so busy is cleared
            // once each launched check finishes.
            ui.update { it.copy(busy = false) }
        }
    }
}
