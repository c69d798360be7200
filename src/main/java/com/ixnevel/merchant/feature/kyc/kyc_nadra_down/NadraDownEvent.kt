/*
 * Actions the NADRA-down screen sends to its view model, which onEvent maps to handlers.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_down

sealed interface NadraDownEvent {
    /** Retry the check against NADRA. */
    data object TryNow : NadraDownEvent

    /**
     * Clears a shown error, or reloads the check if none.
     */
    data object Retry : NadraDownEvent

    /** Continue setup without waiting. */
    data object KeepGoing : NadraDownEvent

    data object SignIn : NadraDownEvent

    data object Back : NadraDownEvent
}
