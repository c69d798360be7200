/*
 * Registers the KycLiveness route. Each back-stack entry gets one view model built from the app
 * graph and started when it is created.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/**
 * Mounts the liveness capture screen on the nav graph: builds and starts the view model, routes
 * its effects to [nav] and its state to the screen.
 */
fun NavGraphBuilder.kycLivenessDestination(nav: AppNavigator) {
    composable<Routes.KycLiveness> { _ ->
        val graph = LocalAppGraph.current
        // viewModel returns the existing instance for this entry, so the factory runs only once
        // per entry.
        val vm: KycLivenessViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() sits inside the initializer, so it runs once at creation and is not
                    // repeated on recomposition or configuration change.
                    KycLivenessViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)

        // Keyed on vm, so the screen receives the same lambda across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        KycLivenessScreen(state, onEvent)
    }
}
