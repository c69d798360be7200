/*
 * Registers the Reports route, builds its ReportsViewModel from the app graph, collects state with
 * lifecycle awareness, hands effects to the navigator and passes ReportsScreen a stable event
 * callback.
 */
package com.ixnevel.merchant.feature.settlements.reports

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Route builder for Reports. */
fun NavGraphBuilder.reportsDestination(nav: AppNavigator) {
    composable(Routes.Reports::class) {
        val graph = LocalAppGraph.current
        val vm: ReportsViewModel = viewModel(
            factory =
                viewModelFactory {
                    // start runs only when the factory first creates the model, so recompositions
                    // and configuration changes that reuse it do not restart it.
                    initializer { ReportsViewModel(graph).also { it.start() } }
                },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, the same callback is kept across recompositions instead of a new reference
        // each time.
        val onEvent = remember(vm) { vm::onEvent }
        ReportsScreen(state = state, onEvent = onEvent)
    }
}
