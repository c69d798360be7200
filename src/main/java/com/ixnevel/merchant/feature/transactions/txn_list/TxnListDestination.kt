/*
 * Registers the transactions-list route, building its ViewModel from the app graph and saved state
 * and showing its state inside the Transactions tab shell, with ViewModel effects passed on to the
 * navigator.
 */
package com.ixnevel.merchant.feature.transactions.txn_list

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires TxnListViewModel into the Transactions destination; the ViewModel is refreshed on every resume. */
fun NavGraphBuilder.txnListDestination(nav: AppNavigator) {
    composable<Routes.TxnList> {
        val graph = LocalAppGraph.current
        // The factory lambda runs only when this back-stack entry has no ViewModel yet, so start()
        // runs once rather than on every recomposition.
        val vm: TxnListViewModel = viewModel { TxnListViewModel(graph, createSavedStateHandle()).also { it.start() } }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LifecycleResumeEffect(vm) {
            vm.onResume()
            // Nothing happens on pause; LifecycleResumeEffect requires its block to end with
            // onPauseOrDispose.
            onPauseOrDispose { }
        }
        TabRoot(tab = Destination.TRANSACTIONS, nav = nav) {
            TxnListScreen(state = state, onEvent = vm::onEvent)
        }
    }
}
