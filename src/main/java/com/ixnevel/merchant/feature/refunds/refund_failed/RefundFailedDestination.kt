/*
 * Wires the refund-failed route into navigation. The refund id from the route and the app graph
 * build a view model scoped to the back-stack entry. Its state drives the screen, its effects go
 * to NavEffects with the navigator, and the screen's events flow back through onEvent.
 */
package com.ixnevel.merchant.feature.refunds.refund_failed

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

/** Registers the refund-failed screen; its view model is built from the app graph and the route's refund id. */
fun NavGraphBuilder.refundFailedDestination(nav: AppNavigator) {
    composable<Routes.RefundFailed> { entry ->
        val refundId = entry.toRoute<Routes.RefundFailed>().refundId
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // Sets up the saved state handle for this view model, even though it is not passed on.
                createSavedStateHandle()
                // The initializer runs only when this entry has no stored view model yet, so
                // start() is called once per entry rather than on every recomposition.
                RefundFailedViewModel(graph, refundId).also { it.start() }
            }
        }
        val vm: RefundFailedViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below started.
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        RefundFailedScreen(state = state, onEvent = vm::onEvent)
    }
}
