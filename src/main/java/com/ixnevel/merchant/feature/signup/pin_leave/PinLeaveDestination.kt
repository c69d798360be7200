/*
 * Wires the PIN leave route: a view model built from the app graph supplies state to the screen,
 * its effects drive navigation, and screen events return to onEvent.
 */
package com.ixnevel.merchant.feature.signup.pin_leave

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the PIN leave confirmation screen. */
fun NavGraphBuilder.pinLeaveDestination(nav: AppNavigator) {
    composable<Routes.PinLeave> {
        val graph = LocalAppGraph.current
        val vm: PinLeaveViewModel = viewModel {
            createSavedStateHandle()
            // The viewModel factory runs only when no instance exists for this back stack entry,
            // so start is called once rather than on every recomposition.
            PinLeaveViewModel(graph).also { it.start() }
        }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PinLeaveScreen(ui, vm::onEvent)
    }
}
