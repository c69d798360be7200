/*
 * Registers the cashier home route: builds its view model from the app graph, collects its state
 * with lifecycle awareness, routes its effects to the navigator and shows the screen inside the
 * home tab.
 */
package com.ixnevel.merchant.feature.home.home_cashier

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.homeCashierDestination(nav: AppNavigator) {
    composable<Routes.HomeCashier> {
        val graph = LocalAppGraph.current
        val vm: HomeCashierViewModel = viewModel {
            createSavedStateHandle()
            // start() runs inside the viewModel factory, so it fires once per view model instance
            // rather than on every recomposition.
            HomeCashierViewModel(graph).apply { start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TabRoot(Destination.HOME, nav) { HomeCashierScreen(state, vm::onEvent) }
    }
}
