/*
 * Lists the actions that the KYC progress screen sends to its view model's onEvent, as
 * payload-free data objects.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_progress

/** Events of the KYC progress screen. */
sealed interface KycStProgressEvent {
    data object Retry : KycStProgressEvent

    data object SignIn : KycStProgressEvent

    data object Back : KycStProgressEvent

    data object Continue : KycStProgressEvent

    data object TapSetup : KycStProgressEvent

    data object Payout : KycStProgressEvent

    data object Team : KycStProgressEvent
}
