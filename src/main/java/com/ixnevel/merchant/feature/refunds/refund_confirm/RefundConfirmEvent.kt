/*
 * No event carries data, so each is a singleton object, and a when over the sealed type can cover
 * all five exhaustively.
 */
package com.ixnevel.merchant.feature.refunds.refund_confirm

/** User intents emitted by the Refund Confirm UI. */
sealed interface RefundConfirmEvent {
    data object Retry : RefundConfirmEvent

    /** Enter the passcode. */
    data object Passcode : RefundConfirmEvent
    data object Held : RefundConfirmEvent
    data object SignIn : RefundConfirmEvent
    data object Back : RefundConfirmEvent
}
