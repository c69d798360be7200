/*
 * User actions that the KYC review screen sends to its view model; each is a stateless singleton
 * with no payload.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_review

/** One-way events — [KycStReviewViewModel.onEvent]. */
sealed interface KycStReviewEvent {
    data object Back : KycStReviewEvent
    data object Payout : KycStReviewEvent
    data object TapSetup : KycStReviewEvent
    data object Team : KycStReviewEvent
    data object Retry : KycStReviewEvent
    data object SignIn : KycStReviewEvent
}
