/*
 * Wires the Security Alert route into the navigation graph. It reads the alert id from the typed
 * route and builds the view model from the app graph with that id. It then feeds the view model's
 * state to the screen and hands its effects to the navigator.
 */
package com.ixnevel.merchant.feature.security.security_alert

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the Security Alert screen for [Routes.SecurityAlert].
 */
fun NavGraphBuilder.securityAlertDestination(nav: AppNavigator) {
    composable<Routes.SecurityAlert> { entry ->
        val route = entry.toRoute<Routes.SecurityAlert>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() runs only when the factory creates the view model, once per back-stack
                // entry, not on every recomposition.
                SecurityAlertViewModel(graph, route.alertId).also { it.start() }
            }
        }
        val vm: SecurityAlertViewModel = viewModel(factory = factory)
        // Collection pauses while the entry's lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SecurityAlertScreen(state, vm::onEvent)
    }
}
