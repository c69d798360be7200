package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

/**
 * User-intent sink for the refund-unconfirmed screen. Events name
 * *what the user did*, keeping the screen dumb.
 */
sealed interface RefundUnconfirmedEvent {
    /** Check the refund's status again now. */
    data object CheckNow : RefundUnconfirmedEvent

    /** Retry after a failed fetch. */
    data object Retry : RefundUnconfirmedEvent

    /** Go back to the payment. */
    data object BackToPayment : RefundUnconfirmedEvent

    /** Sign in again. */
    data object SignIn : RefundUnconfirmedEvent

    /** Open the refund. */
    data object SeeRefund : RefundUnconfirmedEvent

    /** Leave the screen. */
    data object Back : RefundUnconfirmedEvent
}
