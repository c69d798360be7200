/*
 * Registers the failed-payout navigation destination by decoding the payout id from the typed
 * route and building a view model from the app graph that is started once when it is created. The
 * screen then collects the view model's state with lifecycle awareness, hands its one-off effects
 * to the navigator, and sends user events back through onEvent.
 */
package com.ixnevel.merchant.feature.settlements.stl_failed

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

/** The payout id comes from the typed route; the only dependency is the app graph. */
fun NavGraphBuilder.stlFailedDestination(nav: AppNavigator) {
    composable<Routes.StlFailed> { entry ->
        val route = entry.toRoute<Routes.StlFailed>()
        val graph = LocalAppGraph.current
        // viewModel scopes the instance to this back stack entry, so the initializer runs only on
        // first creation and start() is not repeated on recomposition.
        val vm = viewModel<StlFailedViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The view model is started as soon as it is created.
                    StlFailedViewModel(graph, route.payoutId)
                        .apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val s by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        StlFailedScreen(s, vm::onEvent)
    }
}
