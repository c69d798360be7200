/*
 * Registers the day-summary screen in the navigation graph: reads the business date from the typed
 * route, builds a view model from the app graph, and connects its state and effects to the screen.
 */
package com.ixnevel.merchant.feature.settlements.day_summary

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** The closing figures for one business date. */
fun NavGraphBuilder.daySummaryDestination(nav: AppNavigator) {
    composable<Routes.DaySummary> { entry ->
        val route = entry.toRoute<Routes.DaySummary>()
        val graph = LocalAppGraph.current
        // The factory runs only when no view model exists yet for this back-stack entry, so
        // start() is called once per entry, not on every recomposition.
        val vm: DaySummaryViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    DaySummaryViewModel(graph, route.businessDate).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        DaySummaryScreen(ui, vm::onEvent)
    }
}
