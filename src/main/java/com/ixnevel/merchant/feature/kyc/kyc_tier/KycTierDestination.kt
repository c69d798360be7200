/*
 * Registers the KycTier route by building its ViewModel from the app graph and a saved-state
 * handle. It then feeds the collected state to KycTierScreen and sends the ViewModel's effects to
 * the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_tier

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycTierDestination(nav: AppNavigator) {
    composable<Routes.KycTier> {
        val graph = LocalAppGraph.current
        val vm = viewModel<KycTierViewModel>(
            factory = viewModelFactory {
                // Because start() runs inside the initializer, it is called once when the
                // ViewModel is first created, not on each recomposition.
                initializer { KycTierViewModel(graph, createSavedStateHandle()).apply { start() } }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycTierScreen(state, vm::onEvent)
    }
}
