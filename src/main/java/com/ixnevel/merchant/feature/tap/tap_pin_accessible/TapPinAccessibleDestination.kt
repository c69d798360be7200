/*
 * Adds the TapPinAccessible route to the navigation graph. It builds a TapPinAccessibleViewModel
 * from the app graph, hands its collected state to TapPinAccessibleScreen, and sends its effects
 * through NavEffects to the navigator. The screen passes user events back to onEvent.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_accessible

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the tap PIN accessible destination in the navigation graph. */
fun NavGraphBuilder.tapPinAccessibleDestination(nav: AppNavigator) {
    composable<Routes.TapPinAccessible> {
        val graph = LocalAppGraph.current
        val viewModel: TapPinAccessibleViewModel = viewModel {
            // The saved state handle is created but not passed to this view model.
            createSavedStateHandle()
            // The viewModel factory runs only when no retained instance exists, so start() is not
            // called again on recomposition.
            TapPinAccessibleViewModel(graph).also { it.start() }
        }
        // Collection follows the lifecycle, so updates are not observed while the destination is
        // below STARTED.
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        TapPinAccessibleScreen(state, viewModel::onEvent)
    }
}
