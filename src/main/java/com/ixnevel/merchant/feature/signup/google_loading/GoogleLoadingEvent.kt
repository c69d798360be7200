/*
 * Defines the events the Google loading screen can raise, where Hosted carries an action string.
 */
package com.ixnevel.merchant.feature.signup.google_loading

sealed interface GoogleLoadingEvent {
    data object SignIn : GoogleLoadingEvent
    data class Hosted(val action: String) : GoogleLoadingEvent
    data object Retry : GoogleLoadingEvent
    data object Cancel : GoogleLoadingEvent
}
