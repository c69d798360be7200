/*
 * User actions from the refund request review screen, passed as plain singleton objects to the
 * screen's onEvent callback so a handler can match them exhaustively.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_review

sealed interface RefundRequestReviewEvent {
    data object Approve : RefundRequestReviewEvent
    data object Decline : RefundRequestReviewEvent
    /** Void the payment instead of refunding it. */
    data object VoidInstead : RefundRequestReviewEvent
    data object Notifications : RefundRequestReviewEvent
    data object Retry : RefundRequestReviewEvent
    data object SignIn : RefundRequestReviewEvent
    data object Back : RefundRequestReviewEvent
}
