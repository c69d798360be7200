/*
 * Turns payment data into the Charged answer that the result screens rely on: charged maps a
 * payment status or a card attempt's customer-charged value, combine merges two answers, and facts
 * applies both to a PaymentDetail to build PaymentFacts. receiptLanguage and draftPaymentId read
 * the app graph and the drafts directly.
 */
package com.ixnevel.merchant.feature.result.result_kit

import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCustomerCharged
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.di.AppGraph

/**
 * Shared derivations for the result screens: whether money was taken, the facts a screen shows,
 * the receipt language and the payment id held in the drafts.
 */
object ResultKit {

    /** Maps a payment status to whether the customer was charged. */
    fun charged(status: PaymentStatus): Charged = when (status) {
        // Open is treated as not yet charged.
        PaymentStatus.Open -> Charged.NO
        PaymentStatus.Succeeded -> Charged.YES
        PaymentStatus.Declined,
        PaymentStatus.Failed,
        PaymentStatus.Cancelled,
        PaymentStatus.Reversed,
        PaymentStatus.Voided,
        -> Charged.NO
        // Unresolved states stay unresolved.
        PaymentStatus.Processing,
        PaymentStatus.UnknownValue,
        PaymentStatus.Unknown,
        -> Charged.CHECKING
    }

    /** Maps the card attempt's customer-charged value. */
    fun charged(wire: PaymentsCustomerCharged): Charged = when (wire) {
        PaymentsCustomerCharged.Yes -> Charged.YES
        PaymentsCustomerCharged.No -> Charged.NO
        // Unrecognised wire values become CHECKING, never NO.
        PaymentsCustomerCharged.Unknown,
        PaymentsCustomerCharged.UnknownValue,
        -> Charged.CHECKING
    }

    /**
     * Combines two facts: a missing second fact leaves the first, CHECKING wins over everything,
     * then YES wins over NO.
     */
    fun combine(a: Charged, b: Charged?): Charged = when {
        // With no second fact, the status-derived value stands alone.
        b == null -> a
        // For example, combine(NO, CHECKING) is CHECKING, so an unresolved attempt keeps a
        // Declined payment from reading as not charged.
        a == Charged.CHECKING || b == Charged.CHECKING -> Charged.CHECKING
        // combine(NO, YES) is YES: an attempt reporting Yes outweighs a status that maps to NO.
        a == Charged.YES || b == Charged.YES -> Charged.YES
        else -> Charged.NO
    }

    /**
     * Derives the screen's facts from [d]. [attempt] is used only when it belongs to the same
     * payment, and its customer-charged value is combined with the status-derived one.
     */
    fun facts(d: PaymentDetail, attempt: PaymentsCardAttemptResult?): PaymentFacts {
        // own is null when there is no attempt, the ids differ or the chain holds no
        // customer-charged value; combine then keeps the status answer.
        val own = attempt
            ?.takeIf { it.payment.paymentId == d.paymentId }
            ?.cardAttempt
            ?.customerCharged
            ?.let(::charged)
        // Every field except charged is copied straight from d.
        return PaymentFacts(
            paymentId = d.paymentId,
            amountMinor = d.amountMinor,
            currency = d.currency,
            method = d.method,
            status = d.status,
            charged = combine(charged(d.status), own),
            completedAt = d.completedAt,
            createdAt = d.createdAt,
        )
    }

    /** Urdu receipts for the Urdu app language, English otherwise. */
    fun receiptLanguage(graph: AppGraph): ReceiptsLanguage =
        if (graph.language == AppLanguage.URDU) ReceiptsLanguage.Ur else ReceiptsLanguage.En

    /** The id of the payment created in this session, if the drafts still hold it. */
    fun draftPaymentId(drafts: Drafts): String? = drafts[PaymentCreated::class]?.payment?.paymentId
}
