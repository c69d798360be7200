/*
 * Adds the KycCnicConfirm route to the navigation graph. Its content keeps one view model per
 * back-stack entry, draws the screen from that view model's state and sends screen events back
 * through onEvent.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_confirm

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

/** Wires the route: resolves [KycCnicConfirmViewModel] from the graph and forwards one-shot effects to the navigator. */
fun NavGraphBuilder.kycCnicConfirmDestination(nav: AppNavigator) {
    composable<Routes.KycCnicConfirm> {
        val graph = LocalAppGraph.current
        val vm = viewModel<KycCnicConfirmViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this entry has no view model yet, so start()
                    // is called once rather than on every recomposition.
                    KycCnicConfirmViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so state updates reach the
        // screen only while it is visible.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        KycCnicConfirmScreen(ui, vm::onEvent)
    }
}
