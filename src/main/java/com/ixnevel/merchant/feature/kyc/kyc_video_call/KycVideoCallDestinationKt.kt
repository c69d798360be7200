/*
 * Fixes the facade class name and registers the video-call route. Its composable gets a view
 * model, collects its state in a lifecycle-aware way, sends its effects to the navigator and
 * passes screen intents to onEvent.
 */
@file:JvmName("KycVideoCallDestinationKt")

package com.ixnevel.merchant.feature.kyc.kyc_video_call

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

/**
 * Registers the KYC video-call screen, wiring its view model's state and
 * navigation effects to [nav].
 */
fun NavGraphBuilder.kycVideoCallDestination(nav: AppNavigator) {
    composable<Routes.KycVideoCall> {
        val graph = LocalAppGraph.current
        // The initializer runs only when no view model exists yet for this back-stack entry, so
        // start() is called once per entry, not on every recomposition.
        val vm: KycVideoCallViewModel = viewModel(
            initializer = {
                createSavedStateHandle()
                KycVideoCallViewModel(graph).also { it.start() }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycVideoCallScreen(state = state, onEvent = vm::onEvent)
    }
}
