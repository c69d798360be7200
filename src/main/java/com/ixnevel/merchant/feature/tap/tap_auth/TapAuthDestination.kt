/*
 * Registers the Tap authorization route, builds its view model from the app graph, feeds the
 * lifecycle-aware state to the screen, hands effects to the navigator, and sends screen events
 * back to the view model.
 */
package com.ixnevel.merchant.feature.tap.tap_auth

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.tapAuthDestination(nav: AppNavigator) {
    composable<Routes.TapAuth> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // Creates the entry's saved-state handle; the view model does not take it.
                createSavedStateHandle()
                // Starting inside the initializer means start() runs once per new view model, not
                // on each recomposition.
                TapAuthViewModel(graph).apply { start() }
            }
        }
        // The factory is used only when this back-stack entry has no view model yet.
        val vm = viewModel<TapAuthViewModel>(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TapAuthScreen(ui, vm::onEvent)
    }
}
