package com.ixnevel.merchant.feature.transactions.refund_request_sent

/** Events of the refund request submitted confirmation. */
sealed interface RefundRequestSentEvent {
    /** Return to the payment detail. */
    data object BackToPayment : RefundRequestSentEvent

    /** The header back control. */
    data object Back : RefundRequestSentEvent

    /** Re-load on failure. */
    data object Retry : RefundRequestSentEvent

    /** Re-authenticate. */
    data object SignIn : RefundRequestSentEvent
}
