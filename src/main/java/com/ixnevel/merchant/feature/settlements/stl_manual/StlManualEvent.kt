/*
 * Every action the manual-settlement screen can send to the view model's onEvent; only the
 * passcode edit carries data, the others are plain signals with no payload.
 */
package com.ixnevel.merchant.feature.settlements.stl_manual

/** Events sent from the manual-settlement screen. */
sealed interface StlManualEvent {
    data object AddAccount : StlManualEvent

    data object CheckStatus : StlManualEvent

    data object Release : StlManualEvent

    data object SignIn : StlManualEvent

    /** Edits the staged passcode. */
    data class Passcode(val text: String) : StlManualEvent

    data object CancelAsk : StlManualEvent

    data object Confirm : StlManualEvent

    data object Retry : StlManualEvent

    data object TryAgain : StlManualEvent

    data object Home : StlManualEvent
}
