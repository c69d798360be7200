/*
 * Registers the language-settings route: it builds the view-model from the app graph, collects its
 * state with lifecycle awareness, forwards its navigation effects and renders the screen. A picked
 * language is applied to the activity locale before the same event reaches the view-model.
 */
package com.ixnevel.merchant.feature.settings.set_language

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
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
 * The navigation destination for the language screen.
 *
 * [LocalActivity] is read once here and remembered with the view-model: `LocalActivity.current`
 * can be `null`, in which case a picked language is only passed on to the view-model and the
 * locale is not applied.
 */
fun NavGraphBuilder.setLanguageDestination(nav: AppNavigator) {
    composable<Routes.SetLanguage> {
        val activity = LocalActivity.current
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() runs only when the factory creates a new instance, so a view-model
                // retained across recomposition is not started again.
                SetLanguageViewModel(graph).apply { start() }
            }
        }
        val vm: SetLanguageViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // The highlighted language comes from the configuration's first locale rather than from
        // view-model state, so it reflects the locale actually in effect.
        val language = AppLanguage.fromTag(LocalConfiguration.current.locales[0].toLanguageTag())
        // Keyed on activity and vm, so recompositions reuse one handler until either changes.
        val onEvent =
            remember(activity, vm) {
                { event: SetLanguageEvent ->
                    if (event is SetLanguageEvent.Pick && activity != null) {
                        AppLocale.apply(activity, event.language)
                    }
                    vm.onEvent(event)
                }
            }
        SetLanguageScreen(
            current = language,
            state = ui,
            onEvent = onEvent,
        )
    }
}
