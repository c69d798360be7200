/*
 * Actions the account unlock flow can receive: Case and Code each carry a text string, while the
 * data objects are signals with no parameters.
 */
package com.ixnevel.merchant.feature.security.account_unlock

sealed interface AccountUnlockEvent {
    data class Case(val text: String) : AccountUnlockEvent
    data class Code(val text: String) : AccountUnlockEvent
    data object Continue : AccountUnlockEvent
    /** Enter the selfie phase. */
    data object StartSelfie : AccountUnlockEvent
    data object Home : AccountUnlockEvent
    data object Retry : AccountUnlockEvent
    data object SignIn : AccountUnlockEvent
    data object Back : AccountUnlockEvent
}
