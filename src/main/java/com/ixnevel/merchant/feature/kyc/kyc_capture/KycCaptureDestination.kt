/*
 * Registers the KycCapture route, wiring a started KycCaptureViewModel's state into
 * KycCaptureScreen and its effects into nav.
 */
package com.ixnevel.merchant.feature.kyc.kyc_capture

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.rememberPhotoCamera
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycCaptureDestination(nav: AppNavigator) {
    composable<Routes.KycCapture> {
        val graph = LocalAppGraph.current
        // start() sits inside the factory, so it runs once per view model, not on every
        // recomposition.
        val vm: KycCaptureViewModel = viewModel { createSavedStateHandle(); KycCaptureViewModel(graph).also { it.start() } }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav); val openCamera = rememberPhotoCamera { vm.onEvent(KycCaptureEvent.Photo(it)) }
        // Every event goes to the view model first; TakePhoto also opens the camera, whose result
        // comes back as a Photo event.
        KycCaptureScreen(ui) { vm.onEvent(it); if (it == KycCaptureEvent.TakePhoto) openCamera() }
    }
}
