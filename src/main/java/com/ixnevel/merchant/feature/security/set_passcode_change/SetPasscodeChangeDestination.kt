/*
 * Registers the SetPasscodeChange route in the navigation graph. It builds the view model from the
 * app graph taken from LocalAppGraph and starts it once when it is created. It then connects the
 * view model's state, navigation effects and event handler to the screen.
 */
package com.ixnevel.merchant.feature.security.set_passcode_change

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.getValue

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.setPasscodeChangeDestination(nav: AppNavigator) {
    composable<Routes.SetPasscodeChange> {
        val graph = LocalAppGraph.current
        val vm: SetPasscodeChangeViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this back stack entry has no stored view
                    // model yet, so start() is called once per entry and not on every
                    // recomposition.
                    SetPasscodeChangeViewModel(graph).apply { start() }
                }
            }
        )
        val state by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        SetPasscodeChangeScreen(state, vm::onEvent)
    }
}
