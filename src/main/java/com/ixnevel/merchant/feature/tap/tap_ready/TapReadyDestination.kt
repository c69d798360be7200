/*
 * Registers the composable for the TapReady route. On entry it gets a TapReadyViewModel from a
 * factory built on the app graph, collects its state for TapReadyScreen, forwards screen events to
 * onEvent, and lets NavEffects turn the ViewModel's effects into navigator calls.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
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

/** Registers the Tap-to-Pay "ready" screen as a navigation destination: builds the ViewModel from the app graph,
 *  hands its state to the screen and hooks its effects to the navigator. */
fun NavGraphBuilder.tapReadyDestination(nav: AppNavigator) {
    composable<Routes.TapReady> {
        val g = LocalAppGraph.current
        // The saved-state handle is created but not passed to the ViewModel.
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start runs inside the initializer, so it fires only when the ViewModel is first
                // created, not on recomposition or when the stored instance is handed back again.
                TapReadyViewModel(g).also { it.start() }
            }
        }
        val vm: TapReadyViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TapReadyScreen(state = state, onEvent = vm::onEvent)
    }
}
