/*
 * Registers the shift summary route. Its ViewModel is built from the app graph through a factory.
 * Its state is collected with lifecycle awareness, and its effects are forwarded to the navigator.
 */
package com.ixnevel.merchant.feature.home.shift_summary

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

/** Registers the shift summary screen in the navigation graph. */
fun NavGraphBuilder.shiftSummaryDestination(nav: AppNavigator) {
    composable<Routes.ShiftSummary> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when no stored ViewModel exists, so start() is called
                // once per instance, not on each recomposition.
                ShiftSummaryViewModel(graph).also { it.start() }
            }
        }
        val vm = viewModel<ShiftSummaryViewModel>(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        val onEvent = remember(vm) { vm::onEvent }
        ShiftSummaryScreen(state = ui, onEvent = onEvent)
    }
}
