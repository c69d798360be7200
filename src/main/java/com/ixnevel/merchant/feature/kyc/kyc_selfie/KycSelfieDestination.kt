/*
 * Registers the selfie route in the navigation graph. It builds the step's view model from the app
 * graph provided through composition. It then collects the view model's state while the lifecycle
 * allows it, passes its navigation effects to the navigator, and renders the screen with the view
 * model's event handler.
 */
package com.ixnevel.merchant.feature.kyc.kyc_selfie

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

fun NavGraphBuilder.kycSelfieDestination(nav: AppNavigator) {
    composable<Routes.KycSelfie> {
        val graph = LocalAppGraph.current
        val vm: KycSelfieViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs inside the initializer, so it runs only when the view model is
                    // created, not on recomposition.
                    KycSelfieViewModel(graph).also { it.start() }
                }
            }
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycSelfieScreen(state, vm::onEvent)
    }
}
