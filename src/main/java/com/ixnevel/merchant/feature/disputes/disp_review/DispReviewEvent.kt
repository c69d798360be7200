/*
 * Lists the four actions the dispute review screen passes to its view model's onEvent.
 */
package com.ixnevel.merchant.feature.disputes.disp_review

/** Events the dispute review screen can emit. */
sealed interface DispReviewEvent {
    data object Send : DispReviewEvent
    data object Back : DispReviewEvent
    data object Retry : DispReviewEvent
    data object SignIn : DispReviewEvent
}
