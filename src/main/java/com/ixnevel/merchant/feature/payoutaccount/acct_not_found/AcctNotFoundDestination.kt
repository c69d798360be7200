/*
 * Registers the account-not-found destination. It reads the payout account id from the route and
 * builds one view model for each back stack entry through a factory. It then connects the view
 * model's state, navigation effects and events to the screen.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_not_found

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

fun NavGraphBuilder.acctNotFoundDestination(nav: AppNavigator) {
    composable<Routes.AcctNotFound> { entry ->
        val route = entry.toRoute<Routes.AcctNotFound>()
        val graph = LocalAppGraph.current
        val vm: AcctNotFoundViewModel = viewModel(factory = viewModelFactory {
            initializer {
                // Attaches the saved-state handle to this back stack entry.
                createSavedStateHandle()
                // start() runs inside the initializer, so it runs only when the view model is
                // first created for this entry, not on every recomposition.
                AcctNotFoundViewModel(graph, route.payoutAccountId).also { it.start() }
            }
        })
        // Collection pauses while the lifecycle is below started, so updates are not drawn
        // off-screen.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AcctNotFoundScreen(ui, vm::onEvent)
    }
}
