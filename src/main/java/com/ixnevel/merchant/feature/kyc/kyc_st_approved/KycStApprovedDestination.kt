/*
 * Wires the KycStApproved route into the navigation graph. Each composition of the route takes the
 * app graph from the composition local and gets a view model from a factory built on that graph.
 * The screen receives the view model's state and sends its events back to onEvent, while
 * NavEffects passes the view model's effects to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_approved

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

fun NavGraphBuilder.kycStApprovedDestination(nav: AppNavigator) {
    composable<Routes.KycStApproved> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // Enables the saved-state handle for this view model's extras.
                createSavedStateHandle()
                // start() runs only when the factory creates a new instance, so recomposition
                // reuses the stored view model without restarting it.
                KycStApprovedViewModel(graph).apply { start() }
            }
        }
        val vm: KycStApprovedViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycStApprovedScreen(state, vm::onEvent)
    }
}
