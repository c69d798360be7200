/*
 * Turns language-screen events into navigation and an optional backend preference update. The
 * update runs only for signed-in sessions. Each update launches a coroutine, and state moves from
 * saving to a result that is either no failure or a mapped screen failure.
 */
package com.ixnevel.merchant.feature.launch.lang_pick

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.MeUpdatePreferencesRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * LANG-PICK — state holder.
 *
 * A picked language is pushed to the backend only when a merchant is already signed in. The push
 * runs in the background; its outcome only updates [state] and never blocks navigation.
 */
class LangPickViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(LangPickUi())
    val state: StateFlow<LangPickUi> = ui.asStateFlow()

    fun onEvent(e: LangPickEvent) {
        when (e) {
            is LangPickEvent.Pick -> if (graph.session.signedIn) keep(e.language)
            LangPickEvent.Continue -> open(ScreenId.CONSENT)
            LangPickEvent.Back -> back()
        }
    }

    /** Push the chosen language to the backend and record the outcome in [ui]. */
    private fun keep(language: AppLanguage) {
        // A new push clears any earlier failure at the moment saving starts.
        ui.value = LangPickUi(saving = true)
        viewModelScope.launch {
            // Every language other than URDU is sent as En.
            val wire = if (language == AppLanguage.URDU) Language.Ur else Language.En
            val r = graph.container.me.updatePreferences(MeUpdatePreferencesRequest(wire))
            // A non-Ok result is mapped using this screen's wireframe id. A SignIn mapping becomes
            // null, so the state then shows no failure.
            val failure = if (r is ApiResult.Ok) null
            else ScreenStates.of(r, ScreenId.LANG_PICK.wireframeId)
                .takeUnless { it is ScreenState.SignIn } // a sign-in prompt is not reported as a failure here
            // Each finished push overwrites the state completely. When picks overlap, the
            // coroutine that finishes last decides what is shown.
            ui.value = LangPickUi(saving = false, failure = failure)
        }
    }
}
