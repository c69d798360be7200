/*
 * Registers the home tour route in the nav graph. It builds the view model from the app graph,
 * collects its state, forwards its navigation effects to the navigator, and renders the screen
 * with user events routed back to the view model.
 */
package com.ixnevel.merchant.feature.home.home_tour

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Nav destination for the home tour route. */
public fun NavGraphBuilder.homeTourDestination(
    nav: AppNavigator,
) {
    composable<Routes.HomeTour> {
        val graph: AppGraph = LocalAppGraph.current
        val vm: HomeTourViewModel =
            viewModel(
                factory =
                    viewModelFactory {
                        initializer {
                            createSavedStateHandle()
                            // Because start runs inside the initializer, it fires only when the
                            // view model is first created, not on each recomposition.
                            HomeTourViewModel(
                                graph,
                            ).also { it.start() }
                        }
                    },
            )
        // Collection pauses while the lifecycle is below STARTED and resumes after it.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        HomeTourScreen(state, vm::onEvent)
    }
}
