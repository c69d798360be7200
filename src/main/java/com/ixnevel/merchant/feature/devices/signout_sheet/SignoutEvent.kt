/*
 * Closed set of actions the signout sheet sends its view model; being sealed, a when over them
 * needs no else branch.
 */
package com.ixnevel.merchant.feature.devices.signout_sheet

/**
 * Events emitted by [SignoutSheetScreen] to [SignoutSheetViewModel].
 *
 * - [Select]     — a device row was chosen; carries its id.
 * - [SignOut]    — the Sign Out action.
 * - [SignIn]     — the Sign In action.
 * - [Retry]      — the Retry action.
 * - [Close]      — the close action.
 * - [Deactivate] — the Deactivate action.
 */
sealed interface SignoutEvent {
    /**
     * Data class, so two selections of the same id compare equal.
     */
    data class Select(val deviceId: String) : SignoutEvent
    data object SignOut : SignoutEvent
    data object SignIn : SignoutEvent
    data object Retry : SignoutEvent
    data object Close : SignoutEvent
    data object Deactivate : SignoutEvent
}
