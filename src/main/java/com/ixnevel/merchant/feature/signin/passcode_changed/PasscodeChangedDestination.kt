/*
 * Registers the passcode-changed route: it builds the view model from the app graph, starts it,
 * feeds its lifecycle-aware state and an event callback to the screen, and hands its effects to
 * the navigator.
 */
package com.ixnevel.merchant.feature.signin.passcode_changed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/** Wires [PasscodeChangedScreen]. */
fun NavGraphBuilder.passcodeChangedDestination(nav: AppNavigator) {
    composable<Routes.PasscodeChanged> {
        val graph = LocalAppGraph.current
        val vm: PasscodeChangedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // The saved-state handle is created but this view model does not use it.
                    createSavedStateHandle()
                    // The initializer runs only when no stored instance exists, so start fires
                    // once per view model, not on every recomposition.
                    PasscodeChangedViewModel(graph).also(PasscodeChangedViewModel::start)
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm so the screen gets one stable callback across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        PasscodeChangedScreen(ui, onEvent)
    }
}
