/*
 * Shows the saved-business screen. On entering the route it builds a view model from the app graph
 * and starts it once. Its state and navigation effects are then connected to the screen.
 */
package com.ixnevel.merchant.feature.settings.biz_saved

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the saved-business route. */
fun NavGraphBuilder.bizSavedDestination(nav: AppNavigator) {
    composable<Routes.BizSaved> {
        val graph = LocalAppGraph.current
        val vm: BizSavedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs only when the factory creates a new instance. A recomposition
                    // or configuration change that reuses the stored view model does not restart
                    // it.
                    BizSavedViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keying remember on vm keeps one handler per view model across recompositions.
        BizSavedScreen(state, onEvent = remember(vm) { vm::onEvent })
    }
}
