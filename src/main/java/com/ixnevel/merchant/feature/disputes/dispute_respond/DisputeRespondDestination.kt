/*
 * Registers the DisputeRespond route. It decodes the typed arguments, builds a view model for the
 * dispute id that lives as long as the back-stack entry, and connects its state, navigation
 * effects and resume events to the screen.
 */
package com.ixnevel.merchant.feature.disputes.dispute_respond

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** DisputeRespond nav destination. */
fun NavGraphBuilder.disputeRespondDestination(nav: AppNavigator) {
    composable<Routes.DisputeRespond> { entry ->
        val route = entry.toRoute<Routes.DisputeRespond>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // Calling start() inside the initializer runs it only when the view model is first
                // created. Recomposition and returning to the entry reuse the instance without
                // restarting it.
                DisputeRespondViewModel(graph, route.disputeId)
                    .also { it.start() }
            }
        }
        val vm: DisputeRespondViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // The effect is keyed on vm and sends Resumed on every resume, including each return to
        // this destination.
        LifecycleResumeEffect(vm) {
            vm.onEvent(DisputeRespondEvent.Resumed)
            onPauseOrDispose { }
        }
        DisputeRespondScreen(state, vm::onEvent)
    }
}
