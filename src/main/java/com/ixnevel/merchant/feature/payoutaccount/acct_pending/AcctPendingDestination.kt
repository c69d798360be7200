/*
 * Registers the pending-account destination. It reads the payout account id from the typed route,
 * gets a view model tied to this back-stack entry, and draws the screen from its lifecycle-aware
 * state while passing its navigation effects to the navigator.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_pending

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

/** Wires the [Routes.AcctPending] destination. */
fun NavGraphBuilder.acctPendingDestination(nav: AppNavigator) {
    composable<Routes.AcctPending> { entry ->
        val id = entry.toRoute<Routes.AcctPending>().payoutAccountId
        // Read here because the initializer lambda below is not composable and cannot reach
        // composition locals.
        val graph = LocalAppGraph.current
        val vm: AcctPendingViewModel =
            viewModel(
                factory =
                    viewModelFactory {
                        initializer {
                            createSavedStateHandle()
                            // The initializer runs only when this entry has no view model yet, so
                            // start() fires once per entry, not on every recomposition.
                            AcctPendingViewModel(graph, id).also { it.start() }
                        }
                    }
            )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctPendingScreen(ui, remember(vm) { vm::onEvent })
    }
}
