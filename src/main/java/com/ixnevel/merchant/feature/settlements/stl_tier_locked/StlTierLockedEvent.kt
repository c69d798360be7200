package com.ixnevel.merchant.feature.settlements.stl_tier_locked

/**
 * One-shot user actions emitted by the *StlTierLocked* screen.
 */
interface StlTierLockedEvent {
    /** User asks to retry. */
    data object Retry : StlTierLockedEvent

    /** User navigates back. */
    data object Back : StlTierLockedEvent

    /** User asks to sign in again. */
    data object SignIn : StlTierLockedEvent
}
