/*
 * Adds the dispute status screen to the navigation graph. The typed route is decoded from the
 * back-stack entry, and a view model is built from the app graph and the route's dispute id. The
 * screen renders the view model's state, and the view model's effects are passed to the navigator.
 */
package com.ixnevel.merchant.feature.disputes.dispute_status

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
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

fun NavGraphBuilder.disputeStatusDestination(nav: AppNavigator) {
    composable<Routes.DisputeStatus> { entry ->
        val route: Routes.DisputeStatus = entry.toRoute()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The view model is started as soon as it is created.
                DisputeStatusViewModel(graph, route.disputeId).also { it.start() }
            }
        }
        // The factory runs only when this back-stack entry has no view model yet, so start is
        // called once per entry rather than on every recomposition.
        val vm: DisputeStatusViewModel = viewModel(factory = factory)
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        DisputeStatusScreen(loadable, vm::onEvent)
    }
}
