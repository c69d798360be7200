/*
 * Actions the setup screen reports, each a data-free singleton, so handlers match on type alone
 * and repeated events compare equal.
 */
package com.ixnevel.merchant.feature.tap.tap_setup

/** What the setup screen can report. */
sealed interface TapSetupEvent {
    data object SignIn : TapSetupEvent
    data object Back : TapSetupEvent
    data object Continue : TapSetupEvent
    data object Retry : TapSetupEvent
    data object FixBackground : TapSetupEvent
    data object TurnOnLocation : TapSetupEvent
    data object TurnOnNotifications : TapSetupEvent
}
