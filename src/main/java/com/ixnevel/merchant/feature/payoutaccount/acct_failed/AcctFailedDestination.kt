/*
 * Registers the AcctFailed route in a navigation graph. The route's payoutAccountId and the app
 * graph from composition build a view model once per back-stack entry. Its state flows to
 * AcctFailedScreen, and its effects go to NavEffects along with the navigator.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_failed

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

fun NavGraphBuilder.acctFailedDestination(nav: AppNavigator) {
    composable<Routes.AcctFailed> { entry ->
        val route = entry.toRoute<Routes.AcctFailed>()
        val graph = LocalAppGraph.current
        val vm: AcctFailedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Sets up the saved-state handle for this view model
                    createSavedStateHandle()
                    // start() runs only when the factory creates the view model, so recomposition
                    // or returning to this entry does not run it again.
                    AcctFailedViewModel(graph, route.payoutAccountId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering per view model gives the screen the same handler object across
        // recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        AcctFailedScreen(ui, onEvent)
    }
}
