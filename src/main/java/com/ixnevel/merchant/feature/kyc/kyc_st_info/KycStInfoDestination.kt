/*
 * Registers the KYC info-status route, builds its view model from the app graph, and passes
 * lifecycle-aware state to the screen while the navigator carries out the view model's effects.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_info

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

fun NavGraphBuilder.kycStInfoDestination(nav: AppNavigator) {
    composable<Routes.KycStInfo> {
        val graph = LocalAppGraph.current
        // viewModel caches the instance per back stack entry, so the initializer, and with it
        // start(), runs once per entry and not on each recomposition.
        val vm: KycStInfoViewModel = viewModel(
            factory = viewModelFactory {
                initializer<KycStInfoViewModel> {
                    createSavedStateHandle()
                    // The view model is started as soon as it is created
                    KycStInfoViewModel(graph).also { it.start() }
                }
            }
        )
        // State is collected only while the entry is at least started.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycStInfoScreen(ui, vm::onEvent)
    }
}
