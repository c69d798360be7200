package com.ixnevel.merchant.core.money

/**
 * The outcome of a payment attempt.
 *
 * [Unknown] is what everything that is not a definite answer collapses to, because a screen that falls through to "payment failed" when it did not receive confirmation invites a second charge.
 */
sealed interface PaymentOutcome {
    /** A backend approved the payment. */
    data class Approved(val state: MoneyState) : PaymentOutcome

    /** Not taken. */
    data object Failed : PaymentOutcome

    /** We cannot say whether the payment was taken. */
    data object Unknown : PaymentOutcome

    /**
     * Whether this outcome proves no payment was charged.
     *
     * Only [Failed] does; [Unknown] does not.
     */
    val notCharged: Boolean get() = this == Failed
}
