/*
 * Shows a Raast QR code for one payment and moves to the right result screen once the payment
 * leaves pending or the code expires. load re-reads the payment, routes away if it is already
 * settled, and otherwise gets a code from codeFor. codeFor reuses a matching draft held by QR Show
 * or issues a new code under the saved codeKey. The code is then shown as a DisplayBoard, and
 * watch polls the payment until it ends. The single watch Job is cancelled before each reload and
 * when the model is cleared, so at most one poller runs at a time.
 */
package com.ixnevel.merchant.feature.qr.qr_display

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.RaastQrCode
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.qr.qr_show.QrIssuedFor
import com.ixnevel.merchant.feature.result.pay_success.readPayment
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Instant
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each poll waits this long before it checks expiry and re-reads the payment, so a result shows up
 * at most about three seconds late.
 */
private val POLL = 3.toDuration(DurationUnit.SECONDS)

/**
 * QR display. [codeKey] is persisted so a restored screen keeps the same issue key. The payment
 * is re-read on entry — skipping the step if it's past pending — then watched until the code
 * runs out.
 */
class QrDisplayViewModel(
    graph: AppGraph,
    private val paymentId: String,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(QrDisplayUi())
    val state: StateFlow<QrDisplayUi> = ui.asStateFlow()
    // The running poller, or null before the first watch. load and onCleared cancel it.
    private var watch: Job? = null

    // The key is generated once and stored in saved state, so after a process restore issueQrCode
    // gets the same key instead of a new one.
    private val codeKey: String =
        saved.get<String>(CODE_KEY)
            ?: UUID.randomUUID().toString().also { saved.set(CODE_KEY, it) }

    override fun load() {
        // When a board is already Ready, as on Retry, it stays on screen and is not replaced by a
        // spinner.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        // Cancels the old poller before the new read, so two loops never navigate for the same
        // payment.
        watch?.cancel()
        viewModelScope.launch {
            val payment = readPayment(graph, paymentId)
            if (payment !is ApiResult.Ok) {
                ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(payment, ScreenId.QR_DISPLAY.wireframeId))) }
                return@launch
            }
            // Paid here → nothing more to scan. Anything else off pending → its own terminal.
            if (payment.value.status == PaymentStatus.Succeeded) {
                open(ScreenId.QR_DISPLAY_PAID, paymentId)
                return@launch
            }
            // A non-null route means the status is terminal. A null route means the payment is
            // still open, so a code is needed.
            ResultRoute.of(payment.value.status)?.let {
                open(it, paymentId)
                return@launch
            }
            // A null code means codeFor has already navigated or set Failed, so nothing is left to
            // do here.
            val code = codeFor(payment.value.detail.amountMinor) ?: return@launch
            ui.update {
                it.copy(loaded = Loadable.Ready(
                    DisplayBoard(code.merchantDisplayName, code.amountMinor, code.payload, code.expiresAt),
                ))
            }
            // The board is set first. A code that is already out of date then sends the user
            // straight to QR_EXPIRED instead of starting a watch.
            if (expired(code)) {
                open(ScreenId.QR_EXPIRED, paymentId)
            } else {
                watch(code)
            }
        }
    }

    /** True once the code's expiry is not after now; an unparseable expiry counts as not expired. */
    private fun expired(code: RaastQrCode): Boolean =
        runCatching { !Instant.parse(code.expiresAt).isAfter(graph.now()) }
            .getOrDefault(false)

    /** The draft carried over from QR Show if it's this payment's, else a fresh issue. */
    private suspend fun codeFor(amountMinor: Long): RaastQrCode? {
        val held = graph.drafts.get<QrIssuedFor>()
            ?.takeIf { it.paymentId == paymentId }?.issued?.qrCode
        // The draft is reused only when the amounts match and it has not expired. For example, a
        // draft for 50000 minor against a payment now at 60000 is not reused, and a new code is
        // issued.
        if (held != null && held.amountMinor == amountMinor && !expired(held)) return held

        val issued = graph.container.raastQr.issueQrCode(paymentId, codeKey)
        return when (issued) {
            is ApiResult.Ok -> {
                // Replace the held drafts with the freshly issued code.
                graph.drafts.put(issued.value)
                // Both the raw issue result and the payment-tagged QrIssuedFor wrapper are stored.
                // Only the wrapper is read back by the paymentId check above.
                graph.drafts.put(QrIssuedFor(paymentId, issued.value))
                issued.value.qrCode
            }
            is ApiResult.Problem -> when (issued.code) {
                "already-paid" -> { open(ScreenId.QR_DISPLAY_PAID, paymentId); null }
                // A prior issue never answered — resolve the payment, never mint again.
                "attempt-outcome-unknown" -> { open(ScreenId.PAY_NETWORK, paymentId); null }
                else -> { ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(issued, ScreenId.QR_DISPLAY.wireframeId))) }; null }
            }
            else -> { ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(issued, ScreenId.QR_DISPLAY.wireframeId))) }; null }
        }
    }

    private fun watch(code: RaastQrCode) {
        watch = viewModelScope.launch {
            while (true) {
                delay(POLL)
                // Expiry is checked before the read. If the code has expired, that tick goes to
                // QR_EXPIRED even when the payment has succeeded by then.
                if (expired(code)) {
                    open(ScreenId.QR_EXPIRED, paymentId); return@launch
                }
                val now = readPayment(graph, paymentId)
                if (now is ApiResult.Ok) {
                    if (now.value.status == PaymentStatus.Succeeded) {
                        open(ScreenId.QR_DISPLAY_PAID, paymentId); return@launch
                    }
                    ResultRoute.of(now.value.status)?.let {
                        open(it, paymentId); return@launch
                    }
                }
                // A failed read is ignored; the next poll tries again.
            }
        }
    }

    fun onEvent(e: QrDisplayEvent) {
        when (e) {
            QrDisplayEvent.BackToMerchant ->
                open(ScreenId.QR_SHOW, paymentId)
            // Retry runs the whole load again: it re-reads the payment, re-checks the draft, and
            // restarts the poller.
            QrDisplayEvent.Retry -> load()
            QrDisplayEvent.SignIn -> signInAgain()
        }
    }

    override fun onCleared() {
        // Stops polling when the screen's model goes away, so no navigation comes from a dead
        // screen.
        watch?.cancel()
        super.onCleared()
    }

    private companion object {
        /**
         * The saved-state key under which codeKey survives process death.
         */
        const val CODE_KEY = "codeKey"
    }
}
