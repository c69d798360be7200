/*
 * Registers the Set Business route in the navigation graph. It builds the screen's view model
 * through a factory, then connects its state and one-off effects to the screen and navigator.
 */
package com.ixnevel.merchant.feature.settings.set_business

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the Set Business screen in the navigation graph. */
fun NavGraphBuilder.setBusinessDestination(nav: AppNavigator) {
    composable<Routes.SetBusiness> {
        val graph = LocalAppGraph.current
        val vm: SetBusinessViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start runs inside the initializer, so it fires only when the view model is
                    // first created, not on every recomposition or return to the route.
                    SetBusinessViewModel(graph).apply { start() }
                }
            },
        )
        // Collection follows the lifecycle, so state updates are not collected while the screen is
        // below the started state.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SetBusinessScreen(state = state, onEvent = vm::onEvent)
    }
}
