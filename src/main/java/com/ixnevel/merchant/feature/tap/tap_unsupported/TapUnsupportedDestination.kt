/*
 * Registers the tap-unsupported route, builds its view model from the app graph and the entry's
 * saved state, then feeds its state, effects and event handler to the screen.
 */
package com.ixnevel.merchant.feature.tap.tap_unsupported

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.tapUnsupportedDestination(nav: AppNavigator) {
    composable<Routes.TapUnsupported> {
        val graph = LocalAppGraph.current
        // The view model is started as soon as the factory creates it.
        val vm = viewModel<TapUnsupportedViewModel>(
            factory = viewModelFactory {
                // The factory runs only when this back-stack entry has no view model yet, so
                // start() runs once per entry, not on every recomposition.
                initializer { TapUnsupportedViewModel(graph, createSavedStateHandle()).also { it.start() } }
            },
        )
        // Collection pauses while the entry is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        // The view model never receives nav; only effects reach it here.
        NavEffects(vm.effects, nav)
        TapUnsupportedScreen(ui, vm::onEvent)
    }
}
