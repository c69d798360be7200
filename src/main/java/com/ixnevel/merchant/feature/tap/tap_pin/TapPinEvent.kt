/*
 * Inputs the PIN screen sends to TapPinViewModel.onEvent: keypad digits, delete, confirm, cancel,
 * and the retry and sign-in actions.
 */
package com.ixnevel.merchant.feature.tap.tap_pin

sealed interface TapPinEvent {
    data class  Digit(val digit: String) : TapPinEvent
    data object Delete : TapPinEvent
    data object Confirm : TapPinEvent
    data object Cancel : TapPinEvent
    data object Retry : TapPinEvent
    data object TryAgain : TapPinEvent
    data object Accessible : TapPinEvent
    data object SignIn : TapPinEvent
}
