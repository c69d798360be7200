package com.ixnevel.merchant.feature.settings.set_language

import com.ixnevel.merchant.core.locale.AppLanguage

/**
 * Every input the language screen routes back to its view-model.
 */
sealed interface SetLanguageEvent {
    /** Navigate back. */
    data object Back : SetLanguageEvent
    /** Choose a language. */
    data class Pick(val language: AppLanguage) : SetLanguageEvent
    /** Try loading again. */
    data object Retry : SetLanguageEvent
    /** Go to sign-in. */
    data object SignIn : SetLanguageEvent
}
