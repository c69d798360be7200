/*
 * Builds the navigation entry for the account-frozen legal screen. It creates the view model from
 * the app graph in LocalAppGraph, collects the view model's state, and passes one-shot effects to
 * the navigator. It then draws the screen inside the home tab root, and user actions return to the
 * view model through vm::onEvent.
 */
package com.ixnevel.merchant.feature.home.account_frozen_legal

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

/** Route → screen + VM; wires [AccountFrozenLegalViewModel] events, one-shot [NavEffects]. */
fun NavGraphBuilder.accountFrozenLegalDestination(nav: AppNavigator) {
    composable<Routes.AccountFrozenLegal> {
        val graph = LocalAppGraph.current
        // The VM is started right after creation, before it is handed to the screen.
        val vm = viewModel<AccountFrozenLegalViewModel>(
            factory = viewModelFactory {
                // The initializer runs only when this back-stack entry has no view model yet, so
                // start() fires once per entry and not on every recomposition.
                initializer {
                    createSavedStateHandle()
                    AccountFrozenLegalViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
        // the screen.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // The screen sits under the HOME tab root, not a tab of its own.
        TabRoot(Destination.HOME, nav) { AccountFrozenLegalScreen(state, vm::onEvent) }
    }
}
