/*
 * Lists every user action on the periodic-review screen. The view model's onEvent maps each one to
 * a confirmation, a reload or a navigation step.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

/** Interactions on the periodic-review screen. */
sealed interface PeriodicReviewEvent {
    data object Confirm : PeriodicReviewEvent
    data object SomethingChanged : PeriodicReviewEvent
    data object ChangeOwners : PeriodicReviewEvent
    data object Home : PeriodicReviewEvent
    data object Back : PeriodicReviewEvent
    data object Retry : PeriodicReviewEvent
    data object SignIn : PeriodicReviewEvent
}
