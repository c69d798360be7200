/*
 * Helpers for the result screens of a sale: they label how the money moved, read a payment
 * together with the tap evidence saved in drafts, decide whether the customer was charged, turn
 * control checks into page states and map phases to screens. They share the AppGraph's drafts
 * store, which readPayment only reads, while endSale and resumeSale clear and rebuild the sale's
 * entries in it.
 */
package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentCreatedPayment
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCustomerCharged
import com.ixnevel.merchant.core.net.gen.RaastQrIssued
import com.ixnevel.merchant.core.outcome.Check
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.outcome.UnknownOutcomeController
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.qr.qr_show.QrIssuedFor
import com.ixnevel.merchant.feature.tap.tap_ready.TapOutcome
import com.ixnevel.merchant.feature.tap.tap_ready.TapReading
import com.ixnevel.merchant.ui.navigation.ScreenId

/** The label for how the money moved. */
fun PaymentMethod.label(): Int = when (this) {
    // Each method maps to its own string resource, and Unknown falls back to the generic "other"
    // label rather than failing.
    PaymentMethod.CardPresent -> R.string.result_pay_success_method_card
    PaymentMethod.RaastQr -> R.string.result_pay_success_method_qr
    PaymentMethod.StaticQr -> R.string.result_pay_success_method_static_qr
    PaymentMethod.PaymentLink -> R.string.result_pay_success_method_link
    PaymentMethod.OnlineCard -> R.string.result_pay_success_method_online
    PaymentMethod.Unknown -> R.string.result_pay_success_method_other
}

/**
 * Reads a payment, keeping the finished tap's evidence alongside it.
 *
 * The evidence is taken from the saved [TapOutcome] only when it belongs to
 * the same payment, and the draft is left untouched.
 */
internal suspend fun readPayment(graph: AppGraph, paymentId: String): ApiResult<PaymentView> {
    // A saved TapOutcome for a different payment gives null evidence, so a leftover tap from an
    // earlier sale never attaches to this one.
    val evidence = graph.drafts.get(TapOutcome::class)
        ?.takeIf { it.paymentId == paymentId }
        ?.result
    // Only an Ok result is rewrapped, keeping its status, replayed flag and requestId; every other
    // result passes back as it came.
    return when (val r = graph.container.payments.getPayment(paymentId)) {
        is ApiResult.Ok -> ApiResult.Ok(
            PaymentView(detail = r.value, outcome = evidence),
            status = r.status, replayed = r.replayed, requestId = r.requestId,
        )
        is ApiResult.Problem -> r
        is ApiResult.Unknown -> r
        is ApiResult.Offline -> r
        is ApiResult.Invalid -> r
    }
}

/** Where to send the merchant for a phase, or null when no pop-up shows. */
internal fun screen(phase: Phase): ScreenId? = when (phase) {
    // Only these three phases lead to a screen.
    Phase.SUCCESS -> ScreenId.PAY_SUCCESS
    Phase.NOT_CHARGED -> ScreenId.PAY_FAILED
    Phase.REVERSED -> ScreenId.TXN_REVERSED
    // No screen to move to; stays where it is.
    Phase.REVERSAL_FAILED, Phase.CHECKING -> null
}

/**
 * Whether the customer was charged: the tap's own answer when it has one,
 * otherwise what the payment's status says.
 */
internal fun PaymentView.charged(): Charged =
    when (outcome?.cardAttempt?.customerCharged) {
        // Both unknown answers yield Checking, which is not null, so the payment status is never
        // consulted for them; only a missing tap answer falls through to the status below.
        PaymentsCustomerCharged.Yes -> Charged.Yes
        PaymentsCustomerCharged.No -> Charged.No
        PaymentsCustomerCharged.UnknownValue, PaymentsCustomerCharged.Unknown -> Charged.Checking
        null -> null
    }.let { fromTap ->
        fromTap ?: when (status) {
            // Open counts as not charged alongside the failure states, while any other status,
            // Processing for example, yields Checking.
            PaymentStatus.Succeeded -> Charged.Yes
            PaymentStatus.Declined, PaymentStatus.Failed, PaymentStatus.Cancelled,
            PaymentStatus.Open -> Charged.No
            else -> Charged.Checking
        }
    }

/**
 * Turns the result of a control check into the next state of the page.
 *
 * Pure: it only reads the check and the current state.
 */
internal fun moveFrom(check: Check, state: OutcomeState): OutcomeState = when (check) {
    is Check.Definite -> OutcomeState(
        UnknownOutcomeController.phaseOf(check.resolution.status), false,
        checks = state.checks + 1,
    )
    is Check.Checking -> OutcomeState(Phase.CHECKING, false, checks = state.checks + 1, note = Note.STILL_UNKNOWN)
    is Check.Recovered -> OutcomeState(UnknownOutcomeController.phaseOfRecovered(check.status), false, checks = state.checks + 1)
    // Only Definite, Checking and Recovered count as a check; with checks at 2, Definite gives 3,
    // while NoAnswer, ManualCheck and Problem leave it at 2 and only set a note.
    Check.NoAnswer -> OutcomeState(Phase.CHECKING, false, checks = state.checks, note = Note.NO_ANSWER)
    Check.ManualCheck -> OutcomeState(Phase.CHECKING, false, checks = state.checks, note = Note.MANUAL_CHECK)
    is Check.Problem -> OutcomeState(Phase.CHECKING, false, checks = state.checks, note = Note.PROBLEM)
}

/**
 * Clears the finished sale's drafts so none of them carries into the next sale.
 */
internal fun AppGraph.endSale() {
    // Every draft type the sale can leave behind is cleared, from the create request through the
    // tap and the QR entries.
    drafts.clear(PaymentCreateRequest::class)
    drafts.clear(PaymentCreated::class)
    drafts.clear(PaymentsCardAttemptStarted::class)
    drafts.clear(PaymentsCardAttemptResult::class)
    drafts.clear(TapOutcome::class)
    drafts.clear(TapReading::class)
    drafts.clear(RaastQrIssued::class)
    drafts.clear(QrIssuedFor::class)
}

/**
 * Rebuilds the sale's created draft from the authoritative read, so the flow
 * finishes on the payment it shows.
 */
internal fun resumeSale(graph: AppGraph, detail: PaymentDetail) {
    // A finished leg's start notice and result no longer apply.
    graph.drafts.clear(PaymentsCardAttemptStarted::class)
    // These two are cleared before the early return, so a draft that already matches still loses
    // its finished leg's notice and result.
    graph.drafts.clear(PaymentsCardAttemptResult::class)
    // The draft already holds this payment; nothing to rebuild.
    if (graph.drafts.get(PaymentCreated::class)?.payment?.paymentId == detail.paymentId) return
    // Without who took the sale there is no draft to rebuild.
    val takenBy = detail.takenBy ?: return
    // The rebuilt draft always starts as Open, whatever status the detail carries, and copies the
    // amount, currency, creation time, taker and references from the read.
    graph.drafts.put(PaymentCreated(PaymentCreatedPayment(
        detail.amountMinor, null, detail.createdAt, takenBy, detail.currency,
        description = detail.description, orderRef = detail.orderRef,
        paymentId = detail.paymentId, status = PaymentStatus.Open,
    )))
}
