/*
 * Registers the KycStClosed route in the navigation graph, building its view model from the app
 * graph, showing its collected state on the screen and handing its one-off effects to the
 * navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_st_closed

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycStClosedDestination(nav: AppNavigator) {
    composable<Routes.KycStClosed> {
        val graph = LocalAppGraph.current

        val factory=viewModelFactory {
            initializer {
                // Registers a SavedStateHandle for this entry; the view model does not take it.
                createSavedStateHandle()
                // start() runs inside the initializer, so it happens once, when the view model is
                // first created for this entry, not on every recomposition.
                KycStClosedViewModel(
                    graph,
                ).also { it.start() }
            }
        }

        val vm: KycStClosedViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED, and the latest state shows again
        // on return.
        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        KycStClosedScreen(state = ui, onEvent = vm::onEvent)
    }
}
