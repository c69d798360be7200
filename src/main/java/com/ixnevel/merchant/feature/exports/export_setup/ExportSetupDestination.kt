/*
 * Registers the export-setup destination: the view model is built from the app graph and started
 * once when created, then its state, navigation effects and event handler are connected to the
 * screen.
 */
package com.ixnevel.merchant.feature.exports.export_setup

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

fun NavGraphBuilder.exportSetupDestination(nav: AppNavigator) {
    composable<Routes.ExportSetup> {
        val graph = LocalAppGraph.current
        val vm: ExportSetupViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // The handle itself is not used; the call still requires saved-state support in the extras.
                    createSavedStateHandle()
                    // viewModel returns the stored instance on recomposition and configuration
                    // change, so start() runs only when the factory first creates it.
                    ExportSetupViewModel(graph).apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(effects = vm.effects, nav = nav)
        // remember keeps one handler reference per view model across recompositions.
        ExportSetupScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
