/*
 * A closed set of actions the SetProfile screen sends to onEvent; because it is sealed, a when
 * over them can be exhaustive.
 */
package com.ixnevel.merchant.feature.settings.set_profile

/** User intent for the SetProfile screen. */
sealed interface SetProfileEvent {
    data object Retry : SetProfileEvent
    data object ChangeEmail : SetProfileEvent
    data object ChangeMobile : SetProfileEvent
    data object SignIn : SetProfileEvent
    data object Back : SetProfileEvent
}
