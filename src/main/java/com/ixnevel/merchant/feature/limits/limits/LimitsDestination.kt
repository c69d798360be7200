/*
 * Registers the limits route: builds a LimitsViewModel from the app graph, then passes its state,
 * navigation effects and event handler to LimitsScreen.
 */
package com.ixnevel.merchant.feature.limits.limits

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

fun NavGraphBuilder.limitsDestination(nav: AppNavigator) {
    composable<Routes.Limits> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this entry first creates the view model, so start() runs
        // once, not on every recomposition.
        val vm: LimitsViewModel = viewModel(initializer = {
            createSavedStateHandle()
            LimitsViewModel(graph).also { it.start() }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LimitsScreen(state, vm::onEvent)
    }
}
