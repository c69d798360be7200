/*
 * Registers the KYC bio consent route so that its view model, built from the app graph, drives the
 * screen with state, and its one-off effects are sent to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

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

fun NavGraphBuilder.kycBioConsentDestination(nav: AppNavigator) {
    composable<Routes.KycBioConsent> {
        val graph = LocalAppGraph.current
        val vm: KycBioConsentViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Sets up the saved state for this entry before the view model is built
                    createSavedStateHandle()
                    // The initializer runs only when this back stack entry has no cached view
                    // model, so start is called once per entry and not on recomposition.
                    KycBioConsentViewModel(graph).also { it.start() }
                }
            }
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the reference keyed on vm gives the screen the same callback across
        // recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        KycBioConsentScreen(state = ui, onEvent = onEvent)
    }
}
