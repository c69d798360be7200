/*
 * User actions from the disputed-refund block screen; the view model's onEvent maps each one to
 * navigation, a reload, a draft hand-off or sign-in.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked_disputed

sealed interface RefundBlockedDisputedEvent {
    data object Respond : RefundBlockedDisputedEvent
    /** Hand-off to the refund approve flow with the dispute prefilled. */
    data object AcceptInstead : RefundBlockedDisputedEvent
    data object Back : RefundBlockedDisputedEvent
    data object Retry : RefundBlockedDisputedEvent
    data object SignIn : RefundBlockedDisputedEvent
}
