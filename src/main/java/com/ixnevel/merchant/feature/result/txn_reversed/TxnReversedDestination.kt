/*
 * Registers the transaction-reversed route in navigation. The route's paymentId feeds a
 * TxnReversedViewModel, whose state drives TxnReversedScreen and whose effects go to the
 * navigator. The view model is built once per back-stack entry through a factory, and start runs
 * only when it is built.
 */
package com.ixnevel.merchant.feature.result.txn_reversed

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

/** Registers the transaction-reversed result screen for [Routes.TxnReversed]. */
fun NavGraphBuilder.txnReversedDestination(nav: AppNavigator) {
    composable<Routes.TxnReversed> { entry ->
        val route = entry.toRoute<Routes.TxnReversed>()
        val graph = LocalAppGraph.current
        val vm: TxnReversedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start is applied inside the initializer, so it runs once when the view model
                    // is first made, not on every recomposition.
                    TxnReversedViewModel(graph = graph, paymentId = route.paymentId).apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below started, and the screen recomposes with
        // each new state.
        val s by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Screen events go straight to the view model's onEvent.
        TxnReversedScreen(state = s, onEvent = vm::onEvent)
    }
}
