/*
 * User actions the SocialExists screen can report through onEvent.
 */
package com.ixnevel.merchant.feature.signup.social_exists

sealed interface SocialExistsEvent {
    data object LogIn : SocialExistsEvent

    data object UseDifferentWay : SocialExistsEvent

    data object Retry : SocialExistsEvent
}
