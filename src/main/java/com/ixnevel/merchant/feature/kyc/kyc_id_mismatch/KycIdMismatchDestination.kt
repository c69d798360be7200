/*
 * Registers the KYC ID mismatch route and creates its view model through a factory. It collects
 * the view model's state with lifecycle awareness, passes its effects and the navigator to
 * NavEffects, and renders the screen with onEvent as the event sink.
 */
package com.ixnevel.merchant.feature.kyc.kyc_id_mismatch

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

/** Navigation destination for the KYC ID mismatch screen. */
fun NavGraphBuilder.kycIdMismatchDestination(nav: AppNavigator) {
    composable<Routes.KycIdMismatch> {
        val graph = LocalAppGraph.current
        // The initializer runs only when no view model is stored for this back stack entry, so
        // start() is called once per entry rather than on every recomposition.
        val factory = viewModelFactory { initializer { createSavedStateHandle(); KycIdMismatchViewModel(graph).also { it.start() } } }
        val vm: KycIdMismatchViewModel = viewModel(factory = factory)
        val uiState by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycIdMismatchScreen(uiState, vm::onEvent)
    }
}
