/*
 * Registers a typed route whose entry builds a StlDoneViewModel for the route's early release id.
 * It renders the view model's state with StlDoneScreen and hands its effects to the navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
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

/** Registers the settlement-done screen in the nav graph. */
fun NavGraphBuilder.stlDoneDestination(nav: AppNavigator) {
    composable<Routes.StlDone> { entry ->
        val route = entry.toRoute<Routes.StlDone>()
        val graph = LocalAppGraph.current
        val vm: StlDoneViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs inside the initializer, so it fires only when the view model is
                    // first created, not on recomposition or when returning to a retained entry.
                    StlDoneViewModel(graph, route.earlyReleaseId).apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keying on vm keeps one stable callback across recompositions.
        StlDoneScreen(ui, onEvent = remember(vm) { vm::onEvent })
    }
}
