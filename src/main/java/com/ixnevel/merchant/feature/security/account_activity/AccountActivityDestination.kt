/*
 * Registers the account-activity route. For each back-stack entry it builds the view model from
 * the app graph read through LocalAppGraph, then sends its state to the screen and its one-off
 * effects to the navigator.
 */
package com.ixnevel.merchant.feature.security.account_activity

import androidx.compose.runtime.getValue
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

fun NavGraphBuilder.accountActivityDestination(nav: AppNavigator) {
    composable<Routes.AccountActivity> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when the entry has no stored instance, so start()
                // fires once per entry and not on each recomposition.
                AccountActivityViewModel(graph).also { it.start() }
            }
        }
        val vm: AccountActivityViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(effects = vm.effects, nav = nav)
        AccountActivityScreen(state = ui, onEvent = vm::onEvent)
    }
}
