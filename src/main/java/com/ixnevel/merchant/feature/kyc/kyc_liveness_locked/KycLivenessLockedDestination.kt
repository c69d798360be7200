/*
 * Registers the locked-liveness route, building its view model from the app graph found in
 * composition. It collects state with lifecycle awareness, forwards navigation effects to the
 * navigator and renders the screen with the view model's event handler.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_locked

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

fun NavGraphBuilder.kycLivenessLockedDestination(nav: AppNavigator) {
    composable<Routes.KycLivenessLocked> {
        val graph = LocalAppGraph.current
        val vm: KycLivenessLockedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start runs only when the factory creates a new instance, not on each
                    // recomposition.
                    KycLivenessLockedViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycLivenessLockedScreen(state, vm::onEvent)
    }
}
