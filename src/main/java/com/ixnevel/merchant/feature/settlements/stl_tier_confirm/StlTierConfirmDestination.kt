/*
 * Registers the typed StlTierConfirm route. Each visit builds and starts a view model from the app
 * graph, passes its one-off effects to the navigator, and renders the screen from its
 * lifecycle-collected state.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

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

fun NavGraphBuilder.stlTierConfirmDestination(nav: AppNavigator) {
    composable<Routes.StlTierConfirm> {
        val graph = LocalAppGraph.current
        // The factory lambda runs only when this back-stack entry has no view model yet, so
        // start() runs once per entry, not on every recomposition.
        val vm = viewModel {
            createSavedStateHandle()
            StlTierConfirmViewModel(graph).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        StlTierConfirmScreen(state, vm::onEvent)
    }
}
