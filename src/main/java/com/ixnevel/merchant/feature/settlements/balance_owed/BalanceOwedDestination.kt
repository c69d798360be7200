package com.ixnevel.merchant.feature.settlements.balance_owed

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.toRoute
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the BalanceOwed route by decoding its arguments, building a view model for that back
 * stack entry and wiring its state, effects and events to the screen.
 */
fun NavGraphBuilder.balanceOwedDestination(nav: AppNavigator) {
    composable<Routes.BalanceOwed> { entry ->
        val route = entry.toRoute<Routes.BalanceOwed>()
        val graph = LocalAppGraph.current
        // The view model is kept per back stack entry, so the initializer and start() run once for
        // that entry and not on every recomposition.
        val vm: BalanceOwedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The owedPaymentId passed in is the one decoded when the view model was first
                    // created.
                    BalanceOwedViewModel(graph, route.owedPaymentId).also { it.start() }
                }
            },
        )
        // Collection pauses while the entry's lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        BalanceOwedScreen(state, vm::onEvent)
    }
}
