/*
 * Adds the account-mismatch destination to the navigation graph, building its view model from the
 * app graph and the route's payout account id, rendering its collected state and passing its
 * effects to the navigator through NavEffects.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_mismatch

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

fun NavGraphBuilder.acctMismatchDestination(nav: AppNavigator) {
    composable<Routes.AcctMismatch> { entry ->
        val route = entry.toRoute<Routes.AcctMismatch>()
        val appGraph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // The saved state handle is created for the entry but not passed to the view model.
                createSavedStateHandle()
                // start() runs inside the initializer, so it is called only when the view model is
                // first created for this entry, not on recomposition.
                AcctMismatchViewModel(appGraph, route.payoutAccountId).apply { start() }
            }
        }
        val vm: AcctMismatchViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)

        // Remembered per view model, so the screen gets the same callback across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        AcctMismatchScreen(state = state, onEvent = onEvent)
    }
}
