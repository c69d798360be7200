/*
 * Registers the refund request screen in the navigation graph: the route supplies the payment id,
 * a factory builds the view model from the app graph, and its state and navigation effects are
 * wired to the screen and navigator.
 */
package com.ixnevel.merchant.feature.transactions.refund_request

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.refundRequestDestination(nav: AppNavigator) {
    composable<Routes.RefundRequest> { entry ->
        val paymentId = entry.toRoute<Routes.RefundRequest>().paymentId
        val graph = LocalAppGraph.current
        val vm: RefundRequestViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Attaches a SavedStateHandle to this view model's creation extras
                    createSavedStateHandle()
                    // start() sits inside the initializer so it runs once per view model instance;
                    // recompositions and configuration changes get the cached instance from
                    // viewModel and skip it.
                    RefundRequestViewModel(graph, paymentId).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, and the latest state is shown
        // again on return.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        RefundRequestScreen(state, vm::onEvent)
    }
}
