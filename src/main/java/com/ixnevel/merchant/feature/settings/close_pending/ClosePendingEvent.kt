/*
 * The actions of the pending-closure screen: typing and checking the codes of the verification
 * steps, confirming or cancelling the closure, and leaving for the profile, a fresh start or the
 * closed account.
 */
package com.ixnevel.merchant.feature.settings.close_pending

/** Every user intent of the pending-closure screen; only Code carries data, the typed text. */
sealed interface ClosePendingEvent {
    data class Code(val text: String) : ClosePendingEvent
    data object Verify : ClosePendingEvent
    data object Resend : ClosePendingEvent
    data object Close : ClosePendingEvent
    data object Keep : ClosePendingEvent
    data object CancelClosing : ClosePendingEvent
    data object Profile : ClosePendingEvent
    data object StartAgain : ClosePendingEvent
    data object Done : ClosePendingEvent
    data object Retry : ClosePendingEvent
    data object SignIn : ClosePendingEvent
}
