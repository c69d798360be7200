/*
 * Closed set of actions for the bio-consent screen, so a when over them can be checked as
 * exhaustive.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

sealed interface BioConsentEvent {
    data object Agree : BioConsentEvent

    data object Decline : BioConsentEvent

    data object BookCall : BioConsentEvent

    /**
     * Only event that carries a value: the new agree flag.
     */
    data class Tick(val agree: Boolean) : BioConsentEvent

    /** Re-sends the decision when sending it failed, else re-loads the notice. */
    data object Retry : BioConsentEvent


    data object Back : BioConsentEvent

    /** Starts sign-in again. */
    data object SignIn : BioConsentEvent

    data object ContinueWithout : BioConsentEvent
}
