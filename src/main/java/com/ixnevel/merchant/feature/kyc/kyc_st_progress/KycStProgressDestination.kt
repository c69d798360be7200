/*
 * Registers the KYC progress route: it builds the view model from the composition's app graph,
 * collects its state with lifecycle awareness, forwards its effects to the navigator and renders
 * the screen with the event callback.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_progress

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

/** Navigation destination for the KYC progress screen. */
fun NavGraphBuilder.kycStProgressDestination(nav: AppNavigator) {
    composable<Routes.KycStProgress> {
        val graph = LocalAppGraph.current
        val vm =
            viewModel<KycStProgressViewModel>(
                factory =
                    viewModelFactory {
                        initializer {
                            // Attaches saved state to this view model's extras.
                            createSavedStateHandle()
                            // start() runs inside the factory, so it fires only when the view
                            // model is first created, not on recomposition or on a return while it
                            // is retained.
                            KycStProgressViewModel(graph).also { it.start() }
                        }
                    },
            )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycStProgressScreen(state = state, onEvent = vm::onEvent)
    }
}
