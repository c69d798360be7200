/*
 * User actions the Tap-to-Pay ready screen passes to TapReadyViewModel.onEvent, each a stateless
 * singleton object.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

/**
 * Sealed, so a when over these cases can be exhaustive.
 */
sealed interface TapReadyEvent {
    data object Back : TapReadyEvent
    data object Cancel : TapReadyEvent
    data object Retry : TapReadyEvent
    data object CheckStatus : TapReadyEvent
    data object Education : TapReadyEvent
    data object SwitchToQr : TapReadyEvent
    data object SignIn : TapReadyEvent
    data object TryAgain : TapReadyEvent
}
