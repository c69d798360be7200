/*
 * Registers the account-holder route: its view model is built from the app graph in the
 * composition, its state is collected with lifecycle awareness, its one-off effects go to the
 * navigator, and the screen gets state plus an event callback.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_holder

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

/** Wires [AcctHolderViewModel] to [AcctHolderScreen]; the VM is started as soon as it is created. */
fun NavGraphBuilder.acctHolderDestination(nav: AppNavigator) {
    composable<Routes.AcctHolder> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                AcctHolderViewModel(graph).apply { start() }
            }
        }
        // viewModel returns the instance already held for this back-stack entry, so the
        // initializer, and with it start(), runs only when none exists yet.
        val vm: AcctHolderViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, the same function reference survives recompositions, giving the screen a
        // stable callback.
        val onEvent = remember(vm) { vm::onEvent }
        AcctHolderScreen(ui, onEvent)
    }
}
