/*
 * Defines the three user actions the new-device sign-in screen sends to its view model.
 */
package com.ixnevel.merchant.feature.signin.signin_new_device

/** Intents for [SigninNewDeviceScreen]. */
sealed interface SigninNewDeviceEvent {
    data object Retry : SigninNewDeviceEvent

    data object GoHome : SigninNewDeviceEvent

    data object SignIn : SigninNewDeviceEvent
}
