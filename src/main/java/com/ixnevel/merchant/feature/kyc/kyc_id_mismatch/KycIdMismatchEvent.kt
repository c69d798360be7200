/*
 * Lists every action the KYC name-mismatch screen can send to its view model. No object carries
 * data, so the view model works out what each one does from its own current state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_mismatch

sealed interface
KycIdMismatchEvent {
    /** Confirms the CNIC with the name source `id`. */
    data object UseIdName : KycIdMismatchEvent
    /** Drops the captured upload draft and reopens `KYC_CAPTURE`. */
    data object Rescan : KycIdMismatchEvent
    /** Opens the screen derived from the check status, if there is one. */
    data object SeeResult : KycIdMismatchEvent
    /** Restarts the flow at `HOME`. */
    data object SaveExit : KycIdMismatchEvent
    /** (back arrow) — prior screen. */
    data object Back : KycIdMismatchEvent
    /** Reloads the CNIC check if it is not ready, otherwise retries the confirm. */
    data object Retry : KycIdMismatchEvent
    /** Signs the merchant in again. */
    data object SignIn : KycIdMismatchEvent
}
