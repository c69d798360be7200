/*
 * These are the user actions on the social email screen; only Changed carries data, which is the
 * typed text.
 */
package com.ixnevel.merchant.feature.signup.social_email

sealed interface SocialEmailEvent {
    data class Changed(val text: String) : SocialEmailEvent
    data object Send         : SocialEmailEvent
    data object SignIn       : SocialEmailEvent
    data object DifferentWay : SocialEmailEvent
    data object Retry        : SocialEmailEvent
    data object Back         : SocialEmailEvent
}
