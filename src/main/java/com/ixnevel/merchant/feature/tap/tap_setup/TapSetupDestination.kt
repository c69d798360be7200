/*
 * Wires the setup route to a view model kept per back-stack entry: the screen draws its state,
 * reports taps back through onEvent, and the view model's effects drive the navigator.
 */
package com.ixnevel.merchant.feature.tap.tap_setup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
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

/** Registers the tap setup screen and builds its [TapSetupViewModel]. */
fun NavGraphBuilder.tapSetupDestination(nav: AppNavigator) {
    composable<Routes.TapSetup> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            // start runs inside the initializer, so it fires once when the view model is first
            // made, not on every recomposition or configuration change.
            initializer { TapSetupViewModel(graph, TapDeviceFacts(context), createSavedStateHandle()).also { it.start() } }
        }
        val viewModel: TapSetupViewModel = viewModel(factory = factory)
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        // Remembering the bound reference per view model hands the screen a stable callback across
        // recompositions.
        TapSetupScreen(state, remember(viewModel) { viewModel::onEvent })
    }
}
