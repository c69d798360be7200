/*
 * Wires the Welcome route into the navigation graph. Each back-stack entry gets its own
 * WelcomeViewModel, built by a factory from the shared app graph and started once on creation. The
 * screen then collects its state with lifecycle awareness, forwards one-shot effects to the
 * navigator and sends user events back to the view model.
 */
package com.ixnevel.merchant.feature.signup.welcome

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

/** Registers the Welcome route: its view model, navigation effects and screen. */
fun NavGraphBuilder.welcomeDestination(nav: AppNavigator) {
    composable<Routes.Welcome> {
        val graph = LocalAppGraph.current
        val vm: WelcomeViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Creates the back-stack entry's SavedStateHandle; the handle itself is not used here.
                    createSavedStateHandle()
                    // start() runs only when the factory creates the view model. It does not run
                    // again on recomposition or when an existing instance is reused.
                    WelcomeViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        WelcomeScreen(state = state, onEvent = vm::onEvent)
    }
}
