/*
 * Registers the KycCaptureBack route in the navigation graph and builds its view model from the
 * app graph taken from LocalAppGraph. The screen draws the collected state. NavEffects sends the
 * view model's effects to the navigator, and photos from the camera come back to the view model as
 * Photo events.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture_back

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.rememberPhotoCamera
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Navigation entry point for KYC capture back screen. */
fun NavGraphBuilder.kycCaptureBackDestination(nav: AppNavigator) {
    composable<Routes.KycCaptureBack> {
        val graph = LocalAppGraph.current
        val vm: KycCaptureBackViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() sits inside the initializer, so it runs only when the factory creates
                // the view model, not on every recomposition of this destination.
                KycCaptureBackViewModel(graph).apply { start() }
            }
        })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // The camera launcher is remembered across recompositions, and it forwards each captured
        // image as a Photo event carrying the raw bytes.
        val takePhoto = rememberPhotoCamera { bytes -> vm.onEvent(KycCaptureBackEvent.Photo(bytes)) }
        KycCaptureBackScreen(ui, { ev ->
            vm.onEvent(ev)
            // TakePhoto also opens the camera after the view model has seen the event.
            if (ev == KycCaptureBackEvent.TakePhoto) {
                takePhoto()
            }
        })
    }
}
