/*
 * Registers the composable destination for declining a refund request: it obtains a view model
 * built from the app graph, renders its state, and hands its one-off effects to the navigator.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_decline

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Decline a refund request. */
internal fun NavGraphBuilder.refundRequestDeclineDestination(nav: AppNavigator) {
    composable<Routes.RefundRequestDecline> {
        val graph = LocalAppGraph.current
        val vm: RefundRequestDeclineViewModel =
            viewModel(factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start runs only when the factory creates the view model; viewModel reuses
                    // the stored instance across recomposition and configuration change.
                    RefundRequestDeclineViewModel(graph).also { it.start() }
                }
            })
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        RefundRequestDeclineScreen(state, vm::onEvent)
    }
}
