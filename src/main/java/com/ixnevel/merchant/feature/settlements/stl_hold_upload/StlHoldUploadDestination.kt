/*
 * Registers the hold upload screen in the navigation graph. It reads the hold id from the typed
 * route and builds the view model once per back stack entry, starting it in the factory. It then
 * passes the view model's state to the screen and its effects to the navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_upload

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.toRoute
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Hold upload destination: route params go to the VM, which is started when the factory creates it. */
fun NavGraphBuilder.stlHoldUploadDestination(nav: AppNavigator) {
    composable<Routes.StlHoldUpload> { entry ->
        val route = entry.toRoute<Routes.StlHoldUpload>()
        val graph = LocalAppGraph.current
        val vm = viewModel<StlHoldUploadViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs only when the factory creates the view model; on recomposition
                    // viewModel returns the cached instance for this entry, so it is not started
                    // twice.
                    StlHoldUploadViewModel(graph, route.holdId).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so Resumed is sent on every resume, including the first display after
        // start(); nothing is undone on pause.
        LifecycleResumeEffect(vm) {
            vm.onEvent(StlHoldUploadEvent.Resumed)
            onPauseOrDispose {}
        }
        StlHoldUploadScreen(state = state, onEvent = vm::onEvent)
    }
}
