/*
 * Actions the PIN-create screen reports to PinCreateViewModel.onEvent; Digit carries the pressed
 * keypad character.
 */
package com.ixnevel.merchant.feature.signup.pin_create

sealed interface PinCreateEvent {
    data class Digit(val key: Char) : PinCreateEvent
    data object Delete : PinCreateEvent
    data object SignIn : PinCreateEvent
    data object Retry : PinCreateEvent
    data object Back : PinCreateEvent
}
