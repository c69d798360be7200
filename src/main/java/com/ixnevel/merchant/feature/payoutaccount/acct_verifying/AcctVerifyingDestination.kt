/*
 * Registers the typed account-verifying route. It reads the payout account id from the route,
 * builds the view model from the app graph, and draws the screen from state collected only while
 * the lifecycle is active. NavEffects turns the view model's effects into calls on nav.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_verifying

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

fun NavGraphBuilder.acctVerifyingDestination(nav: AppNavigator) {
    composable<Routes.AcctVerifying> { entry ->
        val route = entry.toRoute<Routes.AcctVerifying>()
        val graph = LocalAppGraph.current
        val vm = viewModel<AcctVerifyingViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no view model for this entry is stored yet,
                    // so start() fires once and is not repeated on recomposition or rotation.
                    AcctVerifyingViewModel(graph, route.payoutAccountId).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(effects = vm.effects, nav = nav)
        AcctVerifyingScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
