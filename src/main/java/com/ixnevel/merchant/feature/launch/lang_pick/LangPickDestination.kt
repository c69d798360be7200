/*
 * Registers the language-pick route and builds its view model through a factory that calls start()
 * on the new instance. The screen's state is collected with lifecycle awareness, and navigation
 * effects from the view model are passed to the navigator. The highlighted language is read from
 * the current configuration, not from view model state. Each event first runs its locale side
 * effect and is then forwarded to the view model, so the locale change always comes before the
 * view model's handling.
 */
package com.ixnevel.merchant.feature.launch.lang_pick

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.locale.AppLocale
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * LANG-PICK — wires [LangPickViewModel] into the navigation graph. Switching the chip calls
 * [AppLocale.apply]; Continue records the choice via [AppLocale.confirm]. Every event is then
 * handed to the view model.
 */
fun NavGraphBuilder.langPickDestination(nav: AppNavigator) = composable<Routes.LangPick> {
    val activity = LocalActivity.current
    val appContext = LocalContext.current
    val graph = LocalAppGraph.current
    val vm = viewModel<LangPickViewModel>(
        factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when no stored instance exists for this entry, so
                // start() is called once per view model and not on every recomposition.
                LangPickViewModel(graph).also { it.start() }
            }
        },
    )
    val ui by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)

    // The primary locale of the configuration decides the selected chip, so it follows whichever
    // locale is currently in effect.
    val language = AppLanguage.fromTag(LocalConfiguration.current.locales[0].toLanguageTag())
    // Keyed on activity, context and view model, so the handler lambda is rebuilt only when one of
    // them changes.
    val onEvent = remember(activity, appContext, vm) {
        { event: LangPickEvent ->
            when (event) {
                is LangPickEvent.Pick -> activity?.let { AppLocale.apply(it, event.language) }
                LangPickEvent.Continue -> AppLocale.confirm(appContext)
                LangPickEvent.Back -> Unit
            }
            // Every event reaches the view model, including Back, which has no local side effect.
            vm.onEvent(event)
        }
    }
    LangPickScreen(selected = language, state = ui, onEvent = onEvent)
}
