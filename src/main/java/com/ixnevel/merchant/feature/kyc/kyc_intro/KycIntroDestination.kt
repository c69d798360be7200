/*
 * Registers the KYC intro route: each back-stack entry builds a KycIntroViewModel from the app
 * graph, collects its state with lifecycle awareness, forwards its effects to the navigator, and
 * gives the screen the state and an event callback.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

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

/** NavGraph entry — builds the ViewModel from the app graph, wires nav side-effects, renders the screen. */
fun NavGraphBuilder.kycIntroDestination(nav: AppNavigator) {
    composable<Routes.KycIntro> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // The saved-state handle is created for the entry even though this ViewModel does not use it.
                createSavedStateHandle()
                // start() sits inside the initializer, so it runs only when the ViewModel is first
                // created for this entry, not on recomposition or configuration change.
                KycIntroViewModel(graph).also { it.start() }
            }
        }
        val vm = viewModel<KycIntroViewModel>(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keying the remembered lambda on vm keeps one callback instance across recompositions
        // instead of a new one per state change.
        val onEvent = remember(vm) { { event: KycIntroEvent -> vm.onEvent(event) } }
        KycIntroScreen(state = state, onEvent = onEvent)
    }
}
