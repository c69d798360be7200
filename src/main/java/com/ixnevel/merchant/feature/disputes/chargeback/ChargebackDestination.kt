/*
 * Registers the chargeback screen and connects it to its view model. The route supplies a dispute
 * id, the view model is built once per back stack entry and started immediately, and its state and
 * effects feed the screen and navigation.
 */
package com.ixnevel.merchant.feature.disputes.chargeback

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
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

/**
 * Registers the chargeback screen for [Routes.Chargeback].
 */
public fun NavGraphBuilder.chargebackDestination(nav: AppNavigator) {
    composable<Routes.Chargeback> { entry ->
        val id = entry.toRoute<Routes.Chargeback>().disputeId
        val graph = LocalAppGraph.current
        val vm: ChargebackViewModel =
            viewModel(
                factory = viewModelFactory {
                    // The initializer runs only when the entry's ViewModelStore has no
                    // ChargebackViewModel yet, so recomposition does not call start() again.
                    initializer {
                        createSavedStateHandle()
                        // The view model starts loading as soon as it is created.
                        ChargebackViewModel(graph, id).also { it.start() }
                    }
                },
            )
        // State is collected only while the lifecycle is at least STARTED.
        val loadable by vm.state.collectAsStateWithLifecycle()
        // One-off effects from the view model are handed with nav to NavEffects.
        NavEffects(vm.effects, nav)
        ChargebackScreen(state = loadable, onEvent = vm::onEvent)
    }
}
