/*
 * Registers the RefundAmount navigation destination. It decodes the route to get paymentId and
 * builds a RefundAmountViewModel from the app graph, a SavedStateHandle and that id. It then
 * renders RefundAmountScreen from the view model's state flow. One-off effects go through
 * NavEffects to the navigator, and screen events flow back into the view model's onEvent.
 */
package com.ixnevel.merchant.feature.refunds.refund_amount

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.refundAmountDestination(nav: AppNavigator) {
    composable(Routes.RefundAmount::class) { entry ->
        val route = entry.toRoute<Routes.RefundAmount>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            // The initializer runs only when viewModel() has to create a new instance, so start()
            // is called once per ViewModel lifetime and not on every recomposition.
            addInitializer(RefundAmountViewModel::class) {
                RefundAmountViewModel(
                    graph = graph,
                    saved = createSavedStateHandle(),
                    paymentId = route.paymentId,
                ).apply { start() }
            }
        }
        val vm: RefundAmountViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, this keeps the same function reference across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        RefundAmountScreen(state = ui, onEvent = onEvent)
    }
}
