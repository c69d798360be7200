/*
 * Registers the close-pending screen in the navigation graph. The typed route supplies the closure
 * id, and the view model is built from the app graph and that id. The view model's state feeds the
 * screen, and its effects go through NavEffects with the shared AppNavigator.
 */
package com.ixnevel.merchant.feature.settings.close_pending

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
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

fun NavGraphBuilder.closePendingDestination(nav: AppNavigator) {
    composable<Routes.ClosePending> { entry ->
        val route = entry.toRoute<Routes.ClosePending>()
        val graph = LocalAppGraph.current
        val vm = viewModel<ClosePendingViewModel>(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            },
            factory = viewModelFactory {
                // The initializer runs only when the store owner holds no ClosePendingViewModel
                // yet, so start() is called once per owner rather than on every recomposition.
                initializer {
                    createSavedStateHandle()
                    ClosePendingViewModel(
                        graph,
                        route.closureId,
                    ).apply { start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // remember(vm) keeps the same onEvent reference across recompositions until the view model
        // changes.
        ClosePendingScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
