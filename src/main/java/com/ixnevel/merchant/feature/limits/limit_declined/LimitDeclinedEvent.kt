package com.ixnevel.merchant.feature.limits.limit_declined

/** User actions on the Limit Declined surface. */
sealed interface LimitDeclinedEvent {
    /** Re-query the request status. */
    data object Retry : LimitDeclinedEvent

    /** Step back to the limits root. */
    data object BackToLimits : LimitDeclinedEvent

    /** Asks to leave the limits area and sign in again. */
    data object SignIn : LimitDeclinedEvent
}
