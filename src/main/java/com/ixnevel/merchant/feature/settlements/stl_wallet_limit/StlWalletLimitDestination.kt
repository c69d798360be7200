/*
 * Adds the wallet-limit screen to the navigation graph. It reads the typed route and builds a view
 * model for the entry from the app graph and the route's payout id. It then collects that view
 * model's state, sends its one-off effects to the navigator and passes state and an event callback
 * to the screen.
 */
package com.ixnevel.merchant.feature.settlements.stl_wallet_limit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

fun NavGraphBuilder.stlWalletLimitDestination(nav: AppNavigator) {
    composable<Routes.StlWalletLimit> { entry ->
        val route: Routes.StlWalletLimit = entry.toRoute()
        // The app graph is read here during composition because the initializer block below is not
        // composable and cannot read a CompositionLocal.
        val graph = LocalAppGraph.current
        val vm: StlWalletLimitViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Registers the saved-state handle for this entry; the result itself is unused.
                    createSavedStateHandle()
                    // start runs inside the initializer, so it runs only when the view model is
                    // first created for this back-stack entry, not on every recomposition.
                    StlWalletLimitViewModel(graph, route.payoutId).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the reference under vm gives the screen the same callback across
        // recompositions.
        StlWalletLimitScreen(state, remember(vm) { vm::onEvent })
    }
}
