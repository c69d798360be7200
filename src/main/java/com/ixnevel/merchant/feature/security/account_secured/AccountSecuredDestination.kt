/*
 * Registers the AccountSecured route and connects its screen to a view model built from the app
 * graph held in composition. The view model's state is drawn by AccountSecuredScreen, user events
 * return through onEvent, and one-off effects go to NavEffects with the navigator.
 */
package com.ixnevel.merchant.feature.security.account_secured

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.accountSecuredDestination(nav: AppNavigator) {
    composable<Routes.AccountSecured> {
        val graph = LocalAppGraph.current
        val vm: AccountSecuredViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when the view model store has no instance yet, so
                    // start() fires once per view model and not on every recomposition.
                    AccountSecuredViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        AccountSecuredScreen(state, vm::onEvent)
    }
}
