/*
 * Closed set of singleton user actions for the liveness-locked screen, so a when over them can be
 * exhaustive.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_locked

sealed interface LivenessLockedEvent {
    data object BookCall : LivenessLockedEvent
    data object Back : LivenessLockedEvent
    data object SignIn : LivenessLockedEvent
    data object Retry : LivenessLockedEvent
    data object Home : LivenessLockedEvent
}
