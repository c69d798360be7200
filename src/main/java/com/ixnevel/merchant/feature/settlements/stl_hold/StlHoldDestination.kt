/*
 * Registers the settlement hold route in the navigation graph and reads its holdId argument. It
 * builds StlHoldViewModel through a factory, using the app graph taken from the composition. It
 * collects the view model's state, hands its navigation effects to the navigator and renders
 * StlHoldScreen with the view model's event handler.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold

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
 * Settlement hold destination. Args: [Routes.StlHold.holdId].
 */
fun NavGraphBuilder.stlHoldDestination(nav: AppNavigator) {
    composable<Routes.StlHold> { entry ->
        val route = entry.toRoute<Routes.StlHold>()
        val graph = LocalAppGraph.current
        val vm: StlHoldViewModel = viewModel(
            factory =
                viewModelFactory {
                    initializer {
                        createSavedStateHandle()
                        // start() runs inside the initializer, so it fires only when the view
                        // model is first created for this back stack entry. A retained instance is
                        // not started again on recomposition.
                        StlHoldViewModel(graph, route.holdId).also { it.start() }
                    }
                },
        )
        val s by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        StlHoldScreen(s, vm::onEvent)
    }
}
