/*
 * Registers the KycPepYes route on a navigation graph. It builds a view model from the app graph,
 * passes the view model's state and event handler to the screen, and hands its effects to
 * NavEffects along with the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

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

/** KYC PEP (yes) navigation destination wiring. */
fun NavGraphBuilder.kycPepYesDestination(nav: AppNavigator) {
    composable<Routes.KycPepYes> {
        val graph = LocalAppGraph.current
        // The view model is created from the app graph and started right after construction.
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                KycPepYesViewModel(graph).also { it.start() }
            }
        }
        // The factory runs only when no view model exists yet for this back stack entry, so
        // start() runs once per entry rather than on every recomposition.
        val vm = viewModel<KycPepYesViewModel>(factory = factory)
        // State is collected only while the lifecycle is at least STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycPepYesScreen(state = state, onEvent = vm::onEvent)
    }
}
