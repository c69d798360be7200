/*
 * A closed set of inputs the review screen hands to the view model's onEvent, so a when over them
 * can be exhaustive.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import com.ixnevel.merchant.ui.navigation.ScreenId

/** User actions on the KYC review screen; [Edit] carries the screen to go back to. */
sealed interface KycReviewEvent {
    data object Submit : KycReviewEvent
    data class Edit(val screen: ScreenId) : KycReviewEvent
    data object Back : KycReviewEvent
    data object Retry : KycReviewEvent
    data object Resume : KycReviewEvent
    data object Reload : KycReviewEvent
    data object GoDocuments : KycReviewEvent
    data object GoLegal : KycReviewEvent
    data object Resumed : KycReviewEvent
    data object SignIn : KycReviewEvent
}
