/*
 * Registers the Routes.StlPrefsSaved destination: on each composition it reads the app graph, gets
 * a StlPrefsSavedViewModel, collects its state, passes its one-off effects to the navigator and
 * draws StlPrefsSavedScreen, sending events back to onEvent.
 */
package com.ixnevel.merchant.feature.settlements.stl_prefs_saved

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.stlPrefsSavedDestination(nav: AppNavigator) {
    composable<Routes.StlPrefsSaved> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            // This initializer runs only when the back stack entry has no view model yet, so
            // start() runs once per entry, not on every recomposition.
            addInitializer(StlPrefsSavedViewModel::class) {
                // The saved state handle is created but this screen does not use it.
                createSavedStateHandle().let { StlPrefsSavedViewModel(graph).apply { start() } }
            }
        }
        val vm: StlPrefsSavedViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        StlPrefsSavedScreen(state, vm::onEvent)
    }
}
