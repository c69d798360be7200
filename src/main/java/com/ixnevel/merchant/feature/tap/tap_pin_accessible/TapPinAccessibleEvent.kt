/*
 * A closed set of events with no arguments, so a when over it needs no else branch.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_accessible

sealed interface TapPinAccessibleEvent {
    data object PinEntered : TapPinAccessibleEvent
    data object SignIn : TapPinAccessibleEvent
    data object Retry : TapPinAccessibleEvent
    data object Back : TapPinAccessibleEvent
    data object Cancel : TapPinAccessibleEvent
}
