/*
 * Actions the no-internet screen reports to its view model; only OpenSettings is also handled in
 * the destination before being forwarded.
 */
package com.ixnevel.merchant.feature.system.no_internet

sealed interface NoInternetEvent {
    data object Retry : NoInternetEvent
    /** Sent each time the screen resumes. */
    data object Resumed : NoInternetEvent
    /** Hands off to the system network panel. */
    data object OpenSettings : NoInternetEvent
    data object BackToHome : NoInternetEvent
    data object SignIn : NoInternetEvent
    data object TryAgain : NoInternetEvent
}
