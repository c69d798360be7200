/*
 * Adds the settlement detail destination to the nav graph. The typed route's payoutId and the
 * graph from LocalAppGraph go into a view model that is built once per back stack entry. That view
 * model's state drives StlDetailScreen, and its effects reach the navigator through NavEffects.
 */
package com.ixnevel.merchant.feature.settlements.stl_detail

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

/** Registers the settlement detail screen in the nav graph. */
fun NavGraphBuilder.stlDetailDestination(nav: AppNavigator) {
    composable<Routes.StlDetail> { backStackEntry ->
        val args = backStackEntry.toRoute<Routes.StlDetail>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start runs only when the factory builds the view model, not on every
                // recomposition.
                StlDetailViewModel(graph, args.payoutId).also { it.start() }
            }
        }
        val vm: StlDetailViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen gets the same callback reference across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        StlDetailScreen(ui, onEvent)
    }
}
