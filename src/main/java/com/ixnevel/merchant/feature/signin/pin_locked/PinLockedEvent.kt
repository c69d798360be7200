/*
 * Closed set of singleton actions for the pin-locked flow, letting handlers match exhaustively.
 */
package com.ixnevel.merchant.feature.signin.pin_locked

sealed interface PinLockedEvent {
    data object TryAgain : PinLockedEvent

    data object Reset : PinLockedEvent

    data object Retry : PinLockedEvent

    data object SwitchAccount : PinLockedEvent
}
