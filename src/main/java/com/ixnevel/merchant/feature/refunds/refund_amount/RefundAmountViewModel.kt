/*
 * load fetches the payment, defaults the amount to the remaining refundable sum unless one was
 * typed, then asks for a quote. Every amount change is saved, marked as typed and requoted, and
 * any older quote call is cancelled. Continue hands the request and the payment to the next screen
 * through the drafts once a payment, a reason and readiness are all present.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.money.AmountKeypad
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsReason
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the Refund amount screen.
 *
 * The amount, the reason and whether the amount was typed survive process death via
 * [SavedStateHandle]; the payment and the live quote are reloaded on every load.
 *
 * On Continue the typed request is put into [com.ixnevel.merchant.core.flow.Drafts]
 * and `REFUND_CONFIRM` is opened to review it before approval.
 */
class RefundAmountViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    // A request draft is only reused when the payment draft is this same payment.
    private val returning: RefundsCreateRequest? = graph.drafts.get(RefundsCreateRequest::class)
        ?.takeIf { graph.drafts.get(PaymentDetail::class)?.paymentId == paymentId }

    // Saved state wins; the returning draft fills in what was not saved.
    private val ui = MutableStateFlow<RefundAmountUi>(
        RefundAmountUi(
            loaded = Loadable.Loading,
            amountMinor = saved.get<Long>(AMOUNT) ?: returning?.amountMinor ?: 0L,
            typed = saved.get<Boolean>(TYPED) ?: (returning != null),
            reason = saved.get<String>(REASON)?.let(::reasonOf) ?: returning?.reason,
        ),
    )
    val state: StateFlow<RefundAmountUi> = ui.asStateFlow()

    // One in-flight quote – a newer keystroke supersedes an older quote call.
    private var quoteJob: Job? = null

    override fun load() {
        // The spinner shows only until the first successful load; a reload keeps the loaded
        // payment on screen.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val result = graph.container.payments.getPayment(paymentId)
            val loaded = result.toLoadable(ScreenId.REFUND_AMOUNT)
            ui.update { s ->
                val remaining = (loaded as? Loadable.Ready)?.value
                    ?.let { it.refundEligibility?.remainingMinor ?: it.amounts.refundableMinor }
                // Eligibility's remaining sum wins over the refundable amount, and it replaces the
                // amount only if nothing was typed. For example, an untyped amount with 5000
                // remaining becomes 5000, while a typed 1200 stays 1200.
                s.copy(loaded = loaded, amountMinor = if (s.typed || remaining == null) s.amountMinor else remaining)
            }
            if (loaded is Loadable.Ready) requote()
        }
    }

    private fun requote() {
        val s = ui.value
        val payment = s.payment ?: return
        // An empty amount is quoted at the remaining sum and never below 1, so an amount of 0 with
        // 0 remaining quotes 1.
        val amount = if (s.amountMinor > 0L) s.amountMinor else s.remainingMinor.coerceAtLeast(1L)
        // Cancelling the earlier call keeps a slow reply for an older amount from overwriting the
        // quote for the latest one.
        quoteJob?.cancel()
        quoteJob = viewModelScope.launch {
            val result = graph.container.refunds.getRefundQuote(
                paymentId = paymentId,
                amountMinor = amount,
                currency = payment.currency,
            )
            // On success the quote is kept with the amount it was asked for and any failure is
            // cleared; on failure the previous quote stays in place.
            if (result is ApiResult.Ok) {
                ui.update { it.copy(quoted = Quoted(result.value, amount), quoteFailure = null) }
            } else {
                ui.update { it.copy(quoteFailure = ScreenStates.of(result, ScreenId.REFUND_AMOUNT.wireframeId)) }
            }
        }
    }

    /**
     * Marking the amount as typed stops a later load from replacing it with the remaining sum.
     */
    private fun setAmount(minor: Long) {
        saved.set(AMOUNT, minor); saved.set(TYPED, true)
        ui.update { it.copy(amountMinor = minor, typed = true) }
        requote()
    }

    fun onEvent(e: RefundAmountEvent) {
        val s = ui.value
        when (e) {
            is RefundAmountEvent.Digit -> setAmount(AmountKeypad.type(s.amountMinor, e.digit))
            RefundAmountEvent.DoubleZero -> setAmount(AmountKeypad.typeDoubleZero(s.amountMinor))
            RefundAmountEvent.Delete -> setAmount(AmountKeypad.delete(s.amountMinor))
            // Full needs the loaded payment and counts as typed, like a keypad entry.
            RefundAmountEvent.Full -> if (s.payment != null) setAmount(s.remainingMinor)
            is RefundAmountEvent.Reason -> { saved.set(REASON, e.reason.wire); ui.update { x -> x.copy(reason = e.reason) } }
            RefundAmountEvent.Continue -> proceed()
            RefundAmountEvent.Blocked -> when (s.block) {
                RefundBlock.Disputed -> open(ScreenId.REFUND_BLOCKED_DISPUTED, paymentId)
                RefundBlock.WindowPassed -> open(ScreenId.REFUND_BLOCKED, paymentId)
                else -> Unit
            }
            RefundAmountEvent.Back -> back()
            // When only the quote failed, just the quote is retried; otherwise the whole screen
            // reloads.
            RefundAmountEvent.Retry -> if (s.quoteFailure != null && s.payment != null) requote() else load()
            RefundAmountEvent.SignIn -> signInAgain()
        }
    }

    private fun proceed() {
        val s = ui.value
        val payment = s.payment ?: return
        val reason = s.reason ?: return
        if (!s.ready) return
        // The request and the payment travel via the drafts; the confirm screen reads both.
        graph.drafts.put(RefundsCreateRequest(amountMinor = s.amountMinor, currency = payment.currency, reason = reason))
        // Storing the payment too lets the returning check above reuse this request when the
        // merchant comes back to the same payment.
        graph.drafts.put(payment)
        open(ScreenId.REFUND_CONFIRM)
    }

    /**
     * Unknown never restores from a saved wire value, so the reason falls back to the returning
     * draft's reason or stays unset.
     */
    private fun reasonOf(wire: String): RefundsReason? =
        RefundsReason.entries.firstOrNull { it.wire == wire && it != RefundsReason.Unknown }

    private companion object {
        const val AMOUNT = "amountMinor"
        const val REASON = "reason"
        const val TYPED = "typed"
    }
}
