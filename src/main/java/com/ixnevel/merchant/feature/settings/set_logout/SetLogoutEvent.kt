/*
 * Actions the logout confirmation screen sends: confirm sign-out, or dismiss.
 */
package com.ixnevel.merchant.feature.settings.set_logout

sealed interface SetLogoutEvent {
    data object LogOut : SetLogoutEvent
    data object Cancel : SetLogoutEvent
}
