/*
 * Registers the TapAttestFail route. On each composition it builds phone checks, gets a cached
 * view model, collects its state, passes its effects and the navigator to NavEffects, and renders
 * the screen with events sent back to onEvent.
 */
package com.ixnevel.merchant.feature.tap.tap_attest_fail

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Wires the attestation-failed screen; its effects are handled by [NavEffects].
 */
public fun NavGraphBuilder.tapAttestFailDestination(nav: AppNavigator) {
    composable<Routes.TapAttestFail> {
        val checks = PhoneChecks(LocalContext.current.applicationContext)
        val graph = LocalAppGraph.current
        val viewModel: TapAttestFailViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no view model exists for this entry. So
                    // start() fires once, and later recompositions reuse that instance and the
                    // checks it was first given.
                    TapAttestFailViewModel(graph, checks).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, and the latest state is shown
        // again on return.
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        TapAttestFailScreen(state, viewModel::onEvent)
    }
}
