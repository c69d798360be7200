/*
 * Shows the void-done screen for the void id carried in the typed route. The view model is built
 * from the app graph and started inside the factory. Its state is collected only while the
 * lifecycle is active, and its one-off effects are handed to the navigator. The screen sends user
 * actions back through onEvent.
 */
package com.ixnevel.merchant.feature.transactions.void_done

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

/** Registers the void-done screen in the navigation graph. */
fun NavGraphBuilder.voidDoneDestination(nav: AppNavigator) {
    composable<Routes.VoidDone> { entry ->
        val route = entry.toRoute<Routes.VoidDone>()
        val graph = LocalAppGraph.current
        // viewModel() runs this factory only when the entry has no view model yet, so start() runs
        // once per entry and not on every recomposition.
        val vm: VoidDoneViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Registers the saved-state handle for this entry; the view model doesn't take it.
                    createSavedStateHandle()
                    VoidDoneViewModel(graph, route.voidId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, this keeps the same callback across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        VoidDoneScreen(ui, onEvent)
    }
}
