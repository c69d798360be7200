/*
 * Registers the owners-status route and wires its screen to a view model built by a local factory.
 * The factory reads the app graph from composition, builds the view model and calls start() on it.
 * The composable then collects state with lifecycle awareness, sends one-off effects to the
 * navigator, and passes a stable event callback to the screen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owners_status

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

fun NavGraphBuilder.kycOwnersStatusDestination(nav: AppNavigator) {
    composable<Routes.KycOwnersStatus> {
        val graph = LocalAppGraph.current
        val factory =
            viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // viewModel() reuses an existing instance for this back-stack entry, so
                    // start() runs only when a new instance is created, not on each recomposition.
                    KycOwnersStatusViewModel(graph).also { it.start() }
                }
            }
        val vm: KycOwnersStatusViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen gets the same callback object across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        KycOwnersStatusScreen(ui, onEvent)
    }
}
