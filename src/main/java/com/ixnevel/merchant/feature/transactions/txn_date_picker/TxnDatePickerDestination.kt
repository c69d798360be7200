/*
 * Registers the transaction date picker route, building its view model from the app graph and the
 * route's saved state. State flows to the screen, screen events return through onEvent, and
 * one-off effects go to the navigator.
 */
package com.ixnevel.merchant.feature.transactions.txn_date_picker

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

fun NavGraphBuilder.txnDatePickerDestination(nav: AppNavigator) {
    composable<Routes.TxnDatePicker> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back stack entry has no view model yet, so start()
        // is called once per entry, not on every recomposition.
        val vm = viewModel<TxnDatePickerViewModel>(factory = viewModelFactory { initializer { TxnDatePickerViewModel(graph, createSavedStateHandle()).also { it.start() } } })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering by vm keeps the same callback across recompositions.
        TxnDatePickerScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
