/*
 * Registers the capture check route in the navigation graph. Its view model is built from the app
 * graph; NavEffects passes that view model's effects to the navigator, while the screen sends its
 * events back to the view model.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_check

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

fun NavGraphBuilder.kycCaptureCheckDestination(nav: AppNavigator) {
    composable<Routes.KycCaptureCheck> {
        val graph = LocalAppGraph.current
        val vm: KycCaptureCheckViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs only when the factory creates a new view model, not on each
                    // recomposition.
                    KycCaptureCheckViewModel(graph).also { it.start() }
                }
            }
        )
        NavEffects(vm.effects, nav)
        KycCaptureCheckScreen(onEvent = vm::onEvent)
    }
}
