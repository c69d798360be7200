/*
 * User actions that the void-confirmation screen passes to its view model through onEvent. Each is
 * a singleton except passcode edits, which carry the current text.
 */
package com.ixnevel.merchant.feature.transactions.void_confirm

sealed interface VoidConfirmEvent {
    data object Confirm : VoidConfirmEvent

    /** The passcode text was edited. */
    data class Passcode(val text: String) : VoidConfirmEvent

    data object SubmitPasscode : VoidConfirmEvent

    data object Back : VoidConfirmEvent

    data object CheckStatus : VoidConfirmEvent

    data object Keep : VoidConfirmEvent

    data object Retry : VoidConfirmEvent

    data object SignIn : VoidConfirmEvent
}
