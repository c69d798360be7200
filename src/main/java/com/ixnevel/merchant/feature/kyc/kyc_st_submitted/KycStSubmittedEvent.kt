/*
 * Actions the screen sends to the view model's onEvent; each is a singleton carrying no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_submitted

sealed interface KycStSubmittedEvent {
    data object Retry : KycStSubmittedEvent
    data object SignIn : KycStSubmittedEvent
    data object SeeStatus : KycStSubmittedEvent
    data object Resume : KycStSubmittedEvent
    data object AddPayout : KycStSubmittedEvent
}
