/*
 * Builds the view model once per back-stack entry through a factory and starts it right after
 * construction. It then collects its state for the screen and passes the screen's events back
 * through onEvent. The view model stays alive while its entry is on the back stack, so
 * recomposition reuses it.
 */
package com.ixnevel.merchant.feature.system.server_error

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/**
 * Mounts [ServerErrorScreen] for [Routes.ServerError]; navigation effects from
 * [ServerErrorViewModel] are handled by [NavEffects].
 */
fun NavGraphBuilder.serverErrorDestination(nav: AppNavigator) {
    composable<Routes.ServerError> {
        // Read here because CompositionLocals are only readable in composable scope, and the
        // initializer lambda captures this value.
        val graph = LocalAppGraph.current
        val vm: ServerErrorViewModel =
            viewModel(factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start runs inside the initializer, so it fires only when the view model is
                    // first created, not on every recomposition.
                    ServerErrorViewModel(graph).also { it.start() }
                }
            })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, the handler keeps one instance across recompositions and changes only if
        // the view model does.
        ServerErrorScreen(ui, remember(vm) { vm::onEvent })
    }
}
