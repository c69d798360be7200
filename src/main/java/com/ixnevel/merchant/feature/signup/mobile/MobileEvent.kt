/*
 * Each case is a user action on the mobile step; only Changed carries data, the text typed into
 * the number field.
 */
package com.ixnevel.merchant.feature.signup.mobile

/** Inputs the mobile screen sends to its view model. */
sealed interface MobileEvent {
    data class Changed(val text: String) : MobileEvent
    data object Send : MobileEvent
    data object Retry : MobileEvent
    data object UseDifferent : MobileEvent
    data object SignIn : MobileEvent

    data object LoginWithNumber : MobileEvent
    data object Back : MobileEvent
}
