/*
 * Shows a Raast QR code for one payment and polls the payment until its status maps to a result
 * screen, then navigates there. load reads the acceptance context and the payment, then reuses a
 * cached code or issues one. It publishes a QrBoard in ui and starts the watch poll if the code is
 * still valid. The user actions cancel, check status, new code and send link share one busy slot,
 * so only one runs at a time. The code key lives in SavedStateHandle, and a new code replaces it
 * there.
 */
package com.ixnevel.merchant.feature.qr.qr_show

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.RaastQrCode
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.pay_processing.POLL
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.feature.result.pay_success.readPayment
import com.ixnevel.merchant.feature.tap.tap_ready.CancelNext
import com.ixnevel.merchant.feature.tap.tap_ready.TapAttempts
import com.ixnevel.merchant.feature.tap.tap_ready.afterCancel
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Cashier QR (QR_SHOW) — issues a Raast QR code for the payment and shows it, then
 * polls the payment until it moves on to a result screen.
 *
 * Idempotency: ONE code key per entry into the screen (kept in saved state) → an issue
 * retry re-sends the SAME key, and NEW CODE mints a new key. Cancel uses the
 * per-payment keyed [TapAttempts].
 *
 * The code is cached in the draft store keyed to the payment id, so re-entering the
 * screen re-renders a still-valid code instead of issuing another one.
 */
class QrShowViewModel(
    graph: AppGraph,
    private val paymentId: String,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * Single source of UI state; every action below changes it only through update copies.
     */
    private val ui = MutableStateFlow(QrShowUi())
    val state: StateFlow<QrShowUi> = ui.asStateFlow()

    /**
     * Cancel writes and cancel checks go through this per-screen TapAttempts, so its keyed
     * attempts carry across cancel and CHECK STATUS.
     */
    private val attempts = TapAttempts(graph, ScreenId.QR_SHOW)
    /**
     * Kept after a transport failure so a resend reuses it. It is cleared on Ok or Problem, so the
     * next link gets a fresh key.
     */
    private var linkKey: String? = null       // kept until the link write resolves
    /**
     * The running poll; each new watch or load cancels the old one first, so at most one poll is
     * live.
     */
    private var watch: Job? = null
    /**
     * Read back from saved state if present, otherwise minted and stored at once, so a recreated
     * ViewModel re-sends the same key.
     */
    private var codeKey: String = saved.get<String>(CODE_KEY)
        ?: UUID.randomUUID().toString().also { saved[CODE_KEY] = it }

    override fun load() {
        // An already shown board stays on screen during a reload; only a first load shows Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        // Stops the old poll so it can't navigate while the reload decides afresh.
        watch?.cancel()
        viewModelScope.launch {
            val contextResult = graph.container.acceptance.getContext()
            val paymentResult = readPayment(graph, paymentId)
            if (contextResult !is ApiResult.Ok) {
                ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(contextResult, ScreenId.QR_SHOW.wireframeId))) }
                return@launch
            }
            if (paymentResult !is ApiResult.Ok) {
                ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(paymentResult, ScreenId.QR_SHOW.wireframeId))) }
                return@launch
            }
            // A payment already in a result status skips the QR entirely and opens that result
            // screen.
            ResultRoute.of(paymentResult.value.status)?.let { open(it, paymentId); return@launch }

            val amountMinor = paymentResult.value.detail.amountMinor
            // Null means issue already navigated away or set Failed, so nothing more is shown.
            val code = codeFor(amountMinor) ?: return@launch
            val context = contextResult.value
            // Integer division truncates: 300 s gives 5, and 90 s gives 1.
            val ttlMinutes = context.settings.qrTtlS / SECONDS_PER_MINUTE
            // True only when the config value exists and is unconfirmed; a missing config or key
            // gives false.
            val projectedTtl = graph.config?.value("payments.qrTtl")?.let { !it.confirmed } ?: false
            val staticQrAvailable = context.methods
                .any { it.method == AcceptanceMethod.StaticQr && it.available }
            ui.update {
                it.copy(
                    loaded = Loadable.Ready(
                        QrBoard(amountMinor, code, ttlMinutes, projectedTtl, staticQrAvailable),
                    ),
                    expired = isExpired(code),
                    error = null,
                )
            }
            // An expired code is shown as expired with no poll; NEW CODE is the way forward.
            if (!isExpired(code)) watch(code)
        }
    }

    /**
     * A code expiring exactly now counts as expired. An unparsable expiresAt gives false, so such
     * a code is treated as valid.
     */
    private fun isExpired(code: RaastQrCode): Boolean =
        runCatching { !Instant.parse(code.expiresAt).isAfter(graph.now()) }.getOrDefault(false)

    /** The draft's issued code if still valid and matching this payment, else a fresh
     *  issue under the current [codeKey]. */
    private suspend fun codeFor(amountMinor: Long): RaastQrCode? {
        // A cached code is reused only if it belongs to this payment, has the same amount and is
        // unexpired; any mismatch falls through to a fresh issue.
        graph.drafts.get(QrIssuedFor::class)
            ?.takeIf { it.paymentId == paymentId }
            ?.issued?.qrCode
            ?.let { if (it.amountMinor == amountMinor && !isExpired(it)) return it }
        // Uses the current codeKey, so repeat issues within one screen entry send the same key.
        return issue()
    }

    private suspend fun issue(): RaastQrCode? {
        when (val result = graph.container.raastQr.issueQrCode(paymentId, codeKey)) {
            is ApiResult.Ok -> {
                // Cache the issued code in the draft store, tied to this payment.
                graph.drafts.put(result.value)
                // The wrapper records the payment id so codeFor can reject a code issued for
                // another payment.
                graph.drafts.put(QrIssuedFor(paymentId, result.value))
                return result.value.qrCode
            }
            is ApiResult.Problem -> when (result.code) {
                "already-paid" -> open(ScreenId.PAY_SUCCESS, paymentId)
                "attempt-outcome-unknown" -> open(ScreenId.PAY_NETWORK, paymentId)
                else -> ui.update {
                    // Any other Problem code ends in the Failed screen state, like transport
                    // failures below.
                    it.copy(loaded = Loadable.Failed(ScreenStates.of(result, ScreenId.QR_SHOW.wireframeId)))
                }
            }
            else -> ui.update {
                it.copy(loaded = Loadable.Failed(ScreenStates.of(result, ScreenId.QR_SHOW.wireframeId)))
            }
        }
        // Null is returned both after navigating and after a failure; callers only act on a
        // non-null code.
        return null
    }

    /** Polls the payment every [POLL] until it reaches a result screen. Once the code
     *  expires it is marked expired and the poll stops. */
    private fun watch(code: RaastQrCode) {
        // Replaces any earlier poll, such as the one for a code swapped by NEW CODE.
        watch?.cancel()
        watch = viewModelScope.launch {
            while (true) {
                // Waits before the first check, so a freshly shown code is never read back
                // instantly.
                delay(POLL)
                // Expiry is checked before each read, so an expired code stops polling without
                // another request.
                if (isExpired(code)) { ui.update { it.copy(expired = true) }; return@launch }
                val state = readPayment(graph, paymentId)
                // Failed reads are ignored and the loop just tries again after the next delay.
                if (state is ApiResult.Ok)
                    ResultRoute.of(state.value.status)?.let { open(it, paymentId); return@launch }
            }
        }
    }

    fun onEvent(e: QrShowEvent) {
        when (e) {
            QrShowEvent.ShowCustomer -> open(ScreenId.QR_DISPLAY, paymentId)
            QrShowEvent.SendLink -> sendLink()
            QrShowEvent.UseShopQr -> open(ScreenId.QR_STATIC)
            QrShowEvent.CustomerSaysPaid -> open(ScreenId.QR_PAYMENT_UNCONFIRMED)
            QrShowEvent.CancelQr -> cancel()
            QrShowEvent.CheckStatus -> checkCancel()
            QrShowEvent.NewCode -> newCode()
            QrShowEvent.TryTap -> open(ScreenId.TAP_PREPARING)
            QrShowEvent.Back -> back()
            // Clears the shown error and pending result. It reloads only when no board is shown;
            // with a board, Retry just dismisses the message.
            QrShowEvent.Retry -> { ui.update { it.copy(error = null, result = null) }; if (ui.value.loaded !is Loadable.Ready) load() }
            QrShowEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Null until load has produced a board; actions that need amount or currency bail out on null.
     */
    private fun ready(): QrBoard? = (ui.value.loaded as? Loadable.Ready<QrBoard>)?.value

    /** NEW CODE: issues a replacement code under a NEW code key. */
    private fun newCode() {
        // Ignored while any other action holds the busy slot.
        if (ui.value.busy != null) return
        ui.update { it.copy(busy = QrBusy.NewCode, error = null) }
        viewModelScope.launch {
            // The new key is written to saved state before issuing, so a recreation during the
            // call retries under it rather than the old key.
            codeKey = UUID.randomUUID().toString().also { saved[CODE_KEY] = it }
            val code = issue()
            if (code != null) {
                ready()?.let {
                    // Swaps only the code in the existing board, keeping amount, TTL and static-QR
                    // flags from the last load.
                    ui.update { s -> s.copy(loaded = Loadable.Ready(it.copy(qr = code)), expired = false, busy = null) }
                }
                watch(code)
            } else {
                ui.update { it.copy(busy = null) }
            }
        }
    }

    /** SEND PAYMENT LINK — creates a link for this SAME payment under its own
     *  idempotency key, and never while the acceptance context is unreadable. */
    private fun sendLink() {
        // Needs a loaded board for amount and currency; before that the tap does nothing.
        val board = ready() ?: return
        if (ui.value.busy != null) return
        ui.update { it.copy(busy = QrBusy.Link, error = null) }
        viewModelScope.launch {
            // Read fresh here because the link's single-use default comes from current settings,
            // and a failed read blocks sending.
            val context = graph.container.acceptance.getContext()
            if (context !is ApiResult.Ok) {
                ui.update { it.copy(busy = null, error = ScreenStates.of(context, ScreenId.QR_SHOW.wireframeId)) }
                return@launch
            }
            // Reuses the pending key if an earlier try ended in a transport failure.
            val key = linkKey ?: UUID.randomUUID().toString().also { linkKey = it }
            val request = PaymentLinksCreateRequest(
                amountMinor = board.amountMinor,
                currency = board.qr.currency,
                replacesPaymentId = paymentId,
                language = graph.apiLanguage,
                singleUse = context.value.settings.linkSingleUseDefault,
            )
            when (val result = graph.container.paymentLinks.createPaymentLink(key, request)) {
                is ApiResult.Ok -> {
                    // Cleared before navigating so a later link for this payment gets its own key.
                    linkKey = null
                    graph.drafts.put(result.value)
                    ui.update { it.copy(busy = null) }
                    open(ScreenId.LINK_CREATED, result.value.paymentLink.paymentLinkId)
                }
                is ApiResult.Problem -> {
                    linkKey = null
                    ui.update { it.copy(busy = null, error = ScreenStates.of(result, ScreenId.QR_SHOW.wireframeId)) }
                }
                else -> ui.update { it.copy(busy = null, error = ScreenStates.of(result, ScreenId.QR_SHOW.wireframeId)) }
            }
        }
    }

    /** CHECK STATUS — re-checks an earlier cancel; reloads once it has resolved. */
    private fun checkCancel() {
        if (ui.value.busy != null) return
        ui.update { it.copy(busy = QrBusy.Cancel) }
        viewModelScope.launch {
            // Asks TapAttempts about the earlier cancel rather than sending a new one.
            val result = attempts.checkCancel(paymentId)
            ui.update { it.copy(busy = null) }
            when (result) {
                is WriteResult.Resolved, is WriteResult.ResolvedFailed, WriteResult.NotSent -> {
                    ui.update { it.copy(result = null) }
                    load()
                }
                else -> ui.update { it.copy(result = result) }
            }
        }
    }

    private fun cancel() {
        if (ui.value.busy != null) return
        ui.update { it.copy(busy = QrBusy.Cancel, error = null) }
        viewModelScope.launch {
            // One cancel write; afterCancel maps the WriteResult onto the next step for this
            // screen.
            val result = attempts.cancel(paymentId)
            ui.update { it.copy(busy = null) }
            when (val next = afterCancel(result, ScreenId.QR_SHOW)) {
                CancelNext.Cancelled -> open(ScreenId.PAY_CANCELLED)
                CancelNext.Paid -> open(ScreenId.PAY_SUCCESS, paymentId)
                CancelNext.Unconfirmed -> open(ScreenId.PAY_NETWORK, paymentId)
                is CancelNext.Failed -> ui.update { it.copy(error = next.state) }
                is CancelNext.Pending -> ui.update { it.copy(result = next.result) }
            }
        }
    }

    override fun onCleared() {
        // Stops the poll so it can no longer navigate for a screen that is gone.
        watch?.cancel()
        super.onCleared()
    }

    private companion object {
        /**
         * Saved-state key under which codeKey survives recreation.
         */
        const val CODE_KEY = "codeKey"
        const val SECONDS_PER_MINUTE = 60
    }
}
