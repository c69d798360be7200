/*
 * Registers the PayNetwork route. It takes the payment id from the route, builds a
 * PayNetworkViewModel through a factory bound to the app graph, collects its state with lifecycle
 * awareness, sends its effects to the navigator, and renders the screen with onEvent as the
 * callback.
 */
package com.ixnevel.merchant.feature.result.pay_network

import androidx.compose.runtime.getValue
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

fun NavGraphBuilder.payNetworkDestination(nav: AppNavigator) {
    composable<Routes.PayNetwork> { entry ->
        val id = entry.toRoute<Routes.PayNetwork>().paymentId
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() runs inside the initializer, so it runs only when this back-stack entry
                // first creates the ViewModel, not on recomposition.
                PayNetworkViewModel(graph, id).also { it.start() }
            }
        }
        val vm: PayNetworkViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayNetworkScreen(state, vm::onEvent)
    }
}
