/*
 * Backs the screen shown when tap payments cannot run on this device. load fetches the acceptance
 * context and combines it with drafts left by earlier screens to pick an UnsupportedReason, a
 * refusal detail and a sale amount, then publishes them through state. Events send the merchant to
 * a QR display, a fresh pay intake or a payment link built from the created payment. Link creation
 * sets busy, calls the payment-links API with linkKey, and on success stores the link as a draft
 * before opening LINK_CREATED. Failures land in failure, which Retry clears.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceContext
import com.ixnevel.merchant.core.net.gen.AcceptanceTerminalBlockedReason
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCustomerInput
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.pay_method.ap1State
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TapUnsupportedViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    // Idempotency key reused across retries until the link request succeeds or is refused,
    // so a dropped request can never create two links.
    private var linkKey: String? = null

    private val ui = MutableStateFlow(TapUnsupportedUi())
    val state: StateFlow<TapUnsupportedUi> = ui.asStateFlow()

    override fun load() {
        // Loading is set only when nothing is Ready yet, so a reload keeps the current content on
        // screen until the new result arrives.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // Only Ok is rewrapped through info, keeping its status, replayed flag and request id;
            // every other result passes through unchanged, so its error reaches toLoadable as is.
            val context: ApiResult<UnsupportedInfo> = when (val result = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> ApiResult.Ok(info(result.value), result.status, result.replayed, result.requestId)
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> result
            }
            ui.update { it.copy(loaded = context.toLoadable(ScreenId.TAP_UNSUPPORTED)) }
        }
    }

    private fun info(context: AcceptanceContext): UnsupportedInfo {
        val draftProblem = graph.drafts.get(ApiResult.Problem::class)
        val refusal = draftProblem?.takeIf { it.code == "device-not-supported" }
        val failedCheck = graph.drafts.get(TerminalsChecksResult::class)?.failedCheck
        // Precedence runs from a stored device-not-supported refusal, to integrity, to
        // update-required, to revoked; for example, a refusal with reason "old_android" yields
        // AndroidTooOld even if the terminal is also blocked for integrity. With none of these,
        // reason is null.
        val reason = when {
            refusal != null -> when (refusal.textExtension("reason")) {
                "rooted" -> UnsupportedReason.Rooted
                "no_screen_lock" -> UnsupportedReason.NoScreenLock
                "old_android" -> UnsupportedReason.AndroidTooOld
                "android_too_old" -> UnsupportedReason.AndroidTooOld
                "no_nfc" -> UnsupportedReason.NoNfc
                else -> UnsupportedReason.Other
            }
            failedCheck == TerminalsFailedCheck.IntegrityFailed ||
                context.terminal?.blockedReason == AcceptanceTerminalBlockedReason.IntegrityFailed -> UnsupportedReason.Integrity
            failedCheck == TerminalsFailedCheck.UpdateRequired ||
                context.terminal?.blockedReason == AcceptanceTerminalBlockedReason.UpdateRequired -> UnsupportedReason.UpdateRequired
            context.terminal?.blockedReason == AcceptanceTerminalBlockedReason.Revoked -> UnsupportedReason.Revoked
            else -> null
        }
        // The created payment's amount wins; the request amount is the fallback, and sale stays
        // null when neither draft exists.
        val sale = graph.drafts.get(PaymentCreated::class)?.payment?.amountMinor
            ?: graph.drafts.get(PaymentCreateRequest::class)?.amountMinor
        return UnsupportedInfo(context, reason, refusal?.problem?.detail, sale)
    }

    fun onEvent(e: UnsupportedEvent) {
        when (e) {
            UnsupportedEvent.UseQr -> useQr()
            UnsupportedEvent.SendLink -> sendLink()
            UnsupportedEvent.Back -> back()
            // A visible send-link failure is dismissed first; the context is reloaded only when no
            // failure is shown.
            UnsupportedEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            UnsupportedEvent.SignIn -> signInAgain()
        }
    }

    private fun useQr() {
        val created = graph.drafts.get(PaymentCreated::class)
        if (created != null) {
            // Show the already created payment as a QR code.
            open(ScreenId.QR_SHOW, created.payment.paymentId)
        } else {
            // No created intent to reuse — start a fresh pay intake instead.
            open(ScreenId.PAY_METHOD)
        }
    }

    // Offers a payment link for the already created payment as a fallback.
    private fun sendLink() {
        // Does nothing until the context is Ready, because the link's singleUse default comes from
        // the loaded settings.
        val loaded = (ui.value.loaded as? Loadable.Ready)?.value ?: return
        val created = graph.drafts.get(PaymentCreated::class)
            ?: run { open(ScreenId.PAY_METHOD); return }
        // The busy guard keeps a second tap from starting a parallel request; it is checked only
        // after the PAY_METHOD fallback.
        if (ui.value.busy) return
        val request = graph.drafts.get(PaymentCreateRequest::class)
        // The key is generated lazily on the first attempt and kept in linkKey for later retries.
        val key = linkKey ?: UUID.randomUUID().toString().also { linkKey = it }
        val body = PaymentLinksCreateRequest(
            amountMinor = created.payment.amountMinor,
            currency = created.payment.currency,
            customer = null,
            description = created.payment.description,
            null,
            language = graph.apiLanguage,
            replacesPaymentId = created.payment.paymentId,
            singleUse = loaded.context.settings.linkSingleUseDefault,
        ).withCustomer(request)
        // busy is set before launching, so a repeat event arriving before the request returns is
        // ignored.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            when (val result = graph.container.paymentLinks.createPaymentLink(key, body)) {
                is ApiResult.Ok -> {
                    // Success ends this link attempt, so the next send uses a new key.
                    linkKey = null
                    graph.drafts.put(result.value)
                    ui.update { s -> s.copy(busy = false) }
                    open(ScreenId.LINK_CREATED, result.value.paymentLink.paymentLinkId)
                }
                is ApiResult.Problem -> {
                    // A Problem answer is final, so its key is dropped; Unknown, Offline and
                    // Invalid results keep linkKey so a retry reuses it.
                    linkKey = null
                    ui.update { s -> s.copy(busy = false, failure = ap1State(result, ScreenId.TAP_UNSUPPORTED.wireframeId)) }
                }
                else -> ui.update { s -> s.copy(busy = false, failure = ap1State(result, ScreenId.TAP_UNSUPPORTED.wireframeId)) }
            }
        }
    }

    /**
     * Replaces customer with the intake request's customerRef; with no request or no customerRef,
     * customer becomes null.
     */
    private fun PaymentLinksCreateRequest.withCustomer(request: PaymentCreateRequest?): PaymentLinksCreateRequest =
        copy(
            customer = request?.customerRef?.let {
                PaymentLinksCustomerInput(
                    email = it.email,
                    name = it.name,
                    phone = it.phone,
                )
            },
        )
}
