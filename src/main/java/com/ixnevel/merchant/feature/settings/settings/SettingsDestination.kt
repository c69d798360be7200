/*
 * Registers the Profile tab route, builds its SettingsViewModel through a factory and renders
 * SettingsScreen inside the tab frame. State is collected with lifecycle awareness, and the view
 * model's effects go to NavEffects together with the navigator.
 */
package com.ixnevel.merchant.feature.settings.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Binds [Routes.Settings] (the Profile tab).
 */
fun NavGraphBuilder.settingsDestination(nav: AppNavigator) {
    composable<Routes.Settings> {
        val graph = LocalAppGraph.current
        val vm: SettingsViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs only when the factory creates the view model, not on
                    // recomposition or when an existing instance is reused.
                    SettingsViewModel(graph).apply { start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        TabRoot(tab = Destination.PROFILE, nav = nav) {
            // remember(vm) keeps one event lambda across recompositions, so SettingsScreen gets a
            // stable callback.
            SettingsScreen(state = state, onEvent = remember(vm) { vm::onEvent })
        }
    }
}
