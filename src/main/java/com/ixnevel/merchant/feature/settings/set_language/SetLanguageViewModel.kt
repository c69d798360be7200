/*
 * Turns screen events into a saved language preference. A Pick records the language in `last`. If
 * the session is signed in, it also marks the UI as saving and sends the matching wire language to
 * the preferences endpoint on viewModelScope. Retry replays `last`, so it only resends after an
 * earlier Pick.
 */
package com.ixnevel.merchant.feature.settings.set_language

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.MeUpdatePreferencesRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Saves the picked language as the signed-in user's preference.
 */
class SetLanguageViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(SetLanguageUi())
    val state: StateFlow<SetLanguageUi> = ui.asStateFlow()

    /** The last language picked, so Retry can send it again. */
    private var last: AppLanguage? = null

    fun onEvent(e: SetLanguageEvent) {
        when (e) {
            is SetLanguageEvent.Pick -> keep(e.language)
            SetLanguageEvent.Back -> back()
            // With no earlier pick there is nothing to resend, so Retry just clears any failure.
            SetLanguageEvent.Retry -> last?.let(::keep) ?: ui.update { it.copy(failure = null) }
            SetLanguageEvent.SignIn -> signInAgain()
        }
    }

    private fun keep(language: AppLanguage) {
        // This is stored before the sign-in check, so a pick made while signed out can still be
        // resent by Retry later.
        last = language
        if (!graph.session.signedIn) return // only a signed-in session can save the preference
        ui.update { it.copy(saving = true, failure = null) }
        viewModelScope.launch {
            // Any value other than URDU maps to En.
            val wire = if (language == AppLanguage.URDU) Language.Ur else Language.En
            val r = graph.container.me.updatePreferences(MeUpdatePreferencesRequest(language = wire))
            // Assigning a fresh SetLanguageUi resets saving to false whether the call succeeds or
            // fails.
            ui.value = SetLanguageUi(
                failure = if (r is ApiResult.Ok) null else failureOf(r, ScreenId.SET_LANGUAGE)
            )
        }
    }
}
