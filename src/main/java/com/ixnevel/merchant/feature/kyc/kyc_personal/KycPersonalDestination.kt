/*
 * Adds the KycPersonal route to the nav graph, building its view model from the app graph, then
 * rendering its state, passing events back and handing navigation effects to the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_personal

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.composable
import androidx.navigation.NavGraphBuilder
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires the KYC Personal screen into the nav graph. */
fun NavGraphBuilder.kycPersonalDestination(nav: AppNavigator) {
    composable<Routes.KycPersonal> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back-stack entry has no view model yet, so start()
        // fires once, not on every recomposition.
        val vm: KycPersonalViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                KycPersonalViewModel(graph).also { it.start() }
            }
        })
        // Collection stops while the lifecycle is below started.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycPersonalScreen(state = ui, onEvent = vm::onEvent)
    }
}
