/*
 * Registers the hold-outcome screen in the navigation graph. It reads the hold id from the typed
 * route and builds a view model from the app graph. It then wires that model's state and effects
 * into the screen.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_outcome

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.stlHoldOutcomeDestination(nav: AppNavigator) {
    composable<Routes.StlHoldOutcome> { entry ->
        val route = entry.toRoute<Routes.StlHoldOutcome>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() runs inside the initializer, so it fires only when the view model is
                // first created, not on every recomposition.
                StlHoldOutcomeViewModel(graph, route.holdId).also { it.start() }
            }
        }
        val vm: StlHoldOutcomeViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        // Navigation effects from the view model are handed to the app navigator, so the screen
        // itself only renders state and forwards events.
        NavEffects(vm.effects, nav)
        StlHoldOutcomeScreen(ui, vm::onEvent)
    }
}
