/*
 * Registers the settlements home route: each visit takes the app graph from composition, gets a
 * lifecycle-scoped StlHomeViewModel, collects its state, passes its effects on with the navigator,
 * and shows StlHomeScreen inside the settlements tab, with screen events going back to the view
 * model.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

/** NavGraphBuilder hook. Composition wiring only. */
fun NavGraphBuilder.stlHomeDestination(nav: AppNavigator) {
    composable<Routes.StlHome> {
        val graph = LocalAppGraph.current

        val vm: StlHomeViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs inside the initializer, so it is called once when the view
                    // model is created, not again on recomposition or on returning to this route
                    // while the view model survives.
                    StlHomeViewModel(graph).apply { start() }
                }
            }
        )
        // Collection pauses while the lifecycle is below STARTED.
        val uiState by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        TabRoot(tab = Destination.SETTLEMENTS, nav = nav) {
            StlHomeScreen(
                state = uiState,
                onEvent = vm::onEvent,
            )
        }
    }
}
