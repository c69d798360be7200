package com.ixnevel.merchant.feature.team.team_remove_confirm

/** User intents from the UI into [TeamRemoveConfirmViewModel]. */
sealed interface TeamRemoveEvent {
    /** The passcode field changed. */
    data class Passcode(val text: String) : TeamRemoveEvent

    /** Remove the member. */
    data object Remove : TeamRemoveEvent

    /** Keep the member — back to their page, or to Team. */
    data object Keep : TeamRemoveEvent

    /** Back to Team. */
    data object Team : TeamRemoveEvent

    /** Re-send after a failure. */
    data object Retry : TeamRemoveEvent

    /** Sign in again. */
    data object SignIn : TeamRemoveEvent
}
