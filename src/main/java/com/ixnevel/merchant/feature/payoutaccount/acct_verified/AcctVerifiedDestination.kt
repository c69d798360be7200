/*
 * Registers the verified-account route: it reads the payout account id from the typed route,
 * builds the view model from the app graph, then feeds its state to the screen and routes its
 * navigation effects to the navigator.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verified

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

/** Payout account verified screen; Done restarts at Home. */
fun NavGraphBuilder.acctVerifiedDestination(nav: AppNavigator) {
    composable<Routes.AcctVerified> { entry ->
        val route = entry.toRoute<Routes.AcctVerified>()
        val graph = LocalAppGraph.current
        val vm: AcctVerifiedViewModel = viewModel(
            factory = viewModelFactory {
                // The initializer runs only when no view model exists yet for this back-stack
                // entry, so start() fires once per entry rather than on every recomposition.
                initializer {
                    createSavedStateHandle()
                    AcctVerifiedViewModel(graph, route.payoutAccountId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps one handler reference across recompositions.
        AcctVerifiedScreen(state = ui, onEvent = remember(vm) { vm::onEvent })
    }
}
