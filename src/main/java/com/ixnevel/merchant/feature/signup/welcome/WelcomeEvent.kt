/*
 * Lists every user action the signup welcome screen can send to its view model, each carrying only
 * the data that action needs.
 */
package com.ixnevel.merchant.feature.signup.welcome

import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia

sealed interface WelcomeEvent {
    data class MobileChanged(val text: String) : WelcomeEvent
    data object SendCode : WelcomeEvent
    data object LogIn : WelcomeEvent
    data class Source(val via: AuthStartSignupRequestVia) : WelcomeEvent
    data object Referral : WelcomeEvent
    data object Agreement : WelcomeEvent
    data object Fees : WelcomeEvent
}
