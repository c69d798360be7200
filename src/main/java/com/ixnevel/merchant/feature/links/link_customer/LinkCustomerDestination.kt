/*
 * Registers the customer link route: it builds a LinkCustomerViewModel for the back stack entry,
 * collects its state with lifecycle awareness, hands its effects to the navigator and renders
 * LinkCustomerScreen with the model's event handler.
 */
package com.ixnevel.merchant.feature.links.link_customer

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.linkCustomerDestination(nav: AppNavigator) {
    composable<Routes.LinkCustomer> {
        val graph = LocalAppGraph.current
        val vm: LinkCustomerViewModel = viewModel {
            createSavedStateHandle()
            // start is called inside the viewModel factory, so it runs once when the model is
            // created, not on every recomposition or configuration change.
            LinkCustomerViewModel(graph).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LinkCustomerScreen(state, vm::onEvent)
    }
}
