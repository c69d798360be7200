/*
 * User actions the abandoned-PIN screen sends to its view model through onEvent, each one a
 * stateless singleton.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_abandoned

sealed interface TapPinAbandonedEvent {
    data object Retry : TapPinAbandonedEvent

    data object SwitchToQr : TapPinAbandonedEvent

    data object SignIn : TapPinAbandonedEvent

    data object StartAgain : TapPinAbandonedEvent

    data object CheckStatus : TapPinAbandonedEvent
}
