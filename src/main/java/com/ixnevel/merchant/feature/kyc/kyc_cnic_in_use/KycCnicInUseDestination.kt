/*
 * Registers the KycCnicInUse route, building its ViewModel from the composition-local app graph.
 * State flows to the screen, effects go to NavEffects with the navigator, and screen events return
 * through onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_in_use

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

/**
 * Wires the `Routes.KycCnicInUse` navigation destination to its ViewModel and screen.
 */
fun NavGraphBuilder.kycCnicInUseDestination(nav: AppNavigator) {
    composable<Routes.KycCnicInUse> {
        val graph = LocalAppGraph.current
        val vm: KycCnicInUseViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // Runs inside the initializer, so start() fires only when the ViewModel is
                    // first created, not on recomposition.
                    KycCnicInUseViewModel(graph).apply { start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen keeps one stable callback across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        KycCnicInUseScreen(ui, onEvent)
    }
}
