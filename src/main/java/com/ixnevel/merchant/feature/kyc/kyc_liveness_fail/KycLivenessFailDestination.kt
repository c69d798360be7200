/*
 * Registers the liveness failure route: it builds a KycLivenessFailViewModel from the app graph,
 * collects its state and effects, and hands both to KycLivenessFailScreen.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_fail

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

/** Navigation destination for the liveness failure screen. */
internal fun NavGraphBuilder.kycLivenessFailDestination(nav: AppNavigator) {
    composable<Routes.KycLivenessFail> {
        val graph = LocalAppGraph.current
        val vm: KycLivenessFailViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // Running start() inside the initializer means it runs once per ViewModel
                // creation, not on every recomposition.
                KycLivenessFailViewModel(graph).apply { start() }
            }
        })
        // Collects only while the lifecycle is at least STARTED.
        val outcome by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen receives the same handler reference across recompositions.
        KycLivenessFailScreen(outcome, remember(vm) { vm::onEvent })
    }
}
