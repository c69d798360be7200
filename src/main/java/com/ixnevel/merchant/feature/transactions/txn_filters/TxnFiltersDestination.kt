/*
 * Registers the transaction-filters route: it builds the view model from the app graph and saved
 * state, starts it once, forwards its effects to navigation, refreshes it on each resume and
 * renders the screen with the collected state.
 */
package com.ixnevel.merchant.feature.transactions.txn_filters

import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.txnFiltersDestination(nav: AppNavigator) {
    composable<Routes.TxnFilters> {
        val graph = LocalAppGraph.current
        val vm =
            viewModel<TxnFiltersViewModel>(
                factory =
                    viewModelFactory {
                        // start() runs only when the factory creates the view model, so
                        // recomposition reuses the stored instance without restarting it.
                        initializer { TxnFiltersViewModel(graph, createSavedStateHandle()).also { it.start() } }
                    },
            )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // onResume fires on every resume; the empty pause block means nothing is undone on pause
        // or dispose.
        LifecycleResumeEffect(vm) {
            vm.onResume()
            onPauseOrDispose { }
        }
        val onEvent = remember(vm) { vm::onEvent }
        TxnFiltersScreen(state = state, onEvent = onEvent)
    }
}
