/*
 * Wires the pay-timeout route into the navigation graph: the route's payment id and the app graph
 * from the composition build a view model, whose state drives the screen and whose effects go to
 * the navigator, while screen events flow back to the view model.
 */
package com.ixnevel.merchant.feature.result.pay_timeout

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.payTimeoutDestination(nav: AppNavigator) {
    composable<Routes.PayTimeout> { entry ->
        val route = entry.toRoute<Routes.PayTimeout>()
        val graph: AppGraph = LocalAppGraph.current
        val vm: PayTimeoutViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // The saved state handle is created for the entry even though this view model doesn't use it
                    createSavedStateHandle()
                    // start() sits inside the initializer so it runs once, when the view model is
                    // created, not on every recomposition or configuration change.
                    PayTimeoutViewModel(graph, route.paymentId).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayTimeoutScreen(state = state, onEvent = vm::onEvent)
    }
}
