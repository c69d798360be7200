/*
 * Sealed event set, so a when over CodeEvent can list every case without an else branch.
 */
package com.ixnevel.merchant.feature.signup.kit

sealed interface CodeEvent {
    data class Changed(val text: String) : CodeEvent
    data class Hosted(val action: String) : CodeEvent
    data object Verify : CodeEvent

    data object Resend : CodeEvent
    data object Retry : CodeEvent
    data object Change : CodeEvent
    data object SignIn : CodeEvent
    data object Help : CodeEvent
    data object Back : CodeEvent
}
