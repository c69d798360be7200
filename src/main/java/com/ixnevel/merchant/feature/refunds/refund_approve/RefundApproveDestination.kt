/*
 * Registers the composable destination for the RefundApprove route. It decodes the route
 * arguments, builds a RefundApproveViewModel for the payment id and collects its state in a
 * lifecycle-aware way. The view model's effects go to the navigator through NavEffects, and
 * RefundApproveScreen renders the state and sends user events back to the view model.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

fun NavGraphBuilder.refundApproveDestination(nav: AppNavigator) {
    composable<Routes.RefundApprove> { entry ->
        val args = entry.toRoute<Routes.RefundApprove>()
        val graph = LocalAppGraph.current
        // The view model is started as soon as it is created.
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // viewModel() reuses the stored instance for this back-stack entry, so this
                // initializer and start() run once per entry rather than on every recomposition.
                RefundApproveViewModel(graph, args.paymentId).also { it.start() }
            }
        }
        val vm: RefundApproveViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)

        // Remembering the method reference keyed on vm hands the screen the same callback object
        // on every recomposition, instead of a new reference each time.
        val onEvent = remember(vm) { vm::onEvent }
        RefundApproveScreen(state = ui, onEvent = onEvent)
    }
}
