/*
 * Registers the abandoned-PIN route, scoping one view model to its back stack entry, starting it,
 * sending its effects to the navigator and passing its lifecycle-collected state to the screen.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_abandoned

import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

internal fun NavGraphBuilder.tapPinAbandonedDestination(nav: AppNavigator) {
    composable<Routes.TapPinAbandoned> {
        val graph = LocalAppGraph.current
        val vm = viewModel {
            // Binds the saved-state handle to this back stack entry before the view model is built.
            createSavedStateHandle()
            // The factory runs only when the entry has no instance yet, so start() is not repeated
            // on recomposition.
            TapPinAbandonedViewModel(graph).apply { start() }
        }
        NavEffects(vm.effects, nav)
        TapPinAbandonedScreen(
            state = vm.state.collectAsStateWithLifecycle().value,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
