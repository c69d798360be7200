/*
 * Adds the settlement-accounts route to the navigation graph, where a view model built from the
 * app graph feeds its state to the screen and its effects to NavEffects with the navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_accounts

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires the screen to its Routes entry. */
fun NavGraphBuilder.stlAccountsDestination(nav: AppNavigator) {
    composable<Routes.StlAccounts> {
        val graph = LocalAppGraph.current
        val vm: StlAccountsViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this back stack entry has no view model yet,
                    // so start is called once, not on every recomposition.
                    StlAccountsViewModel(graph).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        StlAccountsScreen(ui, vm::onEvent)
    }
}
