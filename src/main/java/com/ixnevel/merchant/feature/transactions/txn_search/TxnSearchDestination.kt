/*
 * Registers the transaction search route and wires its view model to the screen.
 */
package com.ixnevel.merchant.feature.transactions.txn_search

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.txnSearchDestination(nav: AppNavigator) {
    composable<Routes.TxnSearch> {
        val graph = LocalAppGraph.current
        // The factory runs only when no view model exists for this back stack entry, so start() is
        // called once per entry, not on each recomposition.
        val vm = viewModel { TxnSearchViewModel(graph, createSavedStateHandle()).also { it.start() } }
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        // Hands one-off effects from the view model to the navigator.
        NavEffects(vm.effects, nav)
        TxnSearchScreen(state = state, onEvent = vm::onEvent)
    }
}
