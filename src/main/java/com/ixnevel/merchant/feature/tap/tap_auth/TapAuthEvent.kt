package com.ixnevel.merchant.feature.tap.tap_auth

/** Events sent from the Tap authorization screen. */
sealed interface TapAuthEvent {
    /** Requests sign-in. */
    data object SignIn : TapAuthEvent

    /** Requests a status check. */
    data object CheckStatus : TapAuthEvent

    /** Requests a retry. */
    data object Retry : TapAuthEvent
}
