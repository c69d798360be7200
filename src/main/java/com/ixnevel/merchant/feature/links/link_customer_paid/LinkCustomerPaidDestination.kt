/*
 * Registers the LinkCustomerPaid route. It takes the AppGraph from the composition local and
 * builds the view model for the back-stack entry. It collects state in a lifecycle-aware way,
 * passes navigation effects to the navigator and renders the screen with onEvent as its callback.
 */
package com.ixnevel.merchant.feature.links.link_customer_paid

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

/** Registers the screen shown to the customer once the link has been paid. */
fun NavGraphBuilder.linkCustomerPaidDestination(nav: AppNavigator) {
    composable<Routes.LinkCustomerPaid> {
        val graph = LocalAppGraph.current
        // The factory runs only when this entry has no view model yet, so start() runs once per
        // entry and not on every recomposition.
        val vm = viewModel {
            createSavedStateHandle()
            LinkCustomerPaidViewModel(graph).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LinkCustomerPaidScreen(state, vm::onEvent)
    }
}
