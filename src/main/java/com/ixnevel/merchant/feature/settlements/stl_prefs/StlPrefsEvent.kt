/*
 * Lists every input the settlement preferences screen can send: retry and sign-in after a failure,
 * navigation, edits to the threshold toggle, amount and payout tier, the passcode prompt steps,
 * and Save.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs

import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeed

/** Intents of the settlement preferences screen. */
sealed interface StlPrefsEvent {
    data object SignIn : StlPrefsEvent
    data object Retry : StlPrefsEvent

    data object Back : StlPrefsEvent
    data object Limits : StlPrefsEvent

    data class Threshold(val on: Boolean) : StlPrefsEvent
    /**
     * Carries the raw typed text rather than a parsed number, because StlPrefsUi keeps the amount
     * as a rupee string and compares it as text.
     */
    data class Amount(val text: String) : StlPrefsEvent
    data class Pick(val speed: PayoutPreferencesSpeed) : StlPrefsEvent

    /** Opens / closes the passcode prompt. */
    data object Review : StlPrefsEvent
    data object CancelAsk : StlPrefsEvent
    data class Passcode(val text: String) : StlPrefsEvent
    data object Confirm : StlPrefsEvent

    data object Save : StlPrefsEvent
}
