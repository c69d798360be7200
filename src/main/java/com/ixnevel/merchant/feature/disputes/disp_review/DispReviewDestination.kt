/*
 * Registers the dispute review route in the navigation graph. It decodes the typed route for its
 * dispute id and builds the view model through a factory. It collects the view model's state in a
 * lifecycle-aware way, passes its effects to the app navigator, and hands the state and event
 * handler to the screen.
 */
package com.ixnevel.merchant.feature.disputes.disp_review

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

/** Nav-graph entry for the dispute review screen. */
internal fun NavGraphBuilder.dispReviewDestination(nav: AppNavigator) {
    composable<Routes.DispReview> { entry ->
        val route = entry.toRoute<Routes.DispReview>()
        val graph = LocalAppGraph.current
        val vm: DispReviewViewModel = viewModel(
            factory = viewModelFactory {
                // The initializer runs only when this back-stack entry has no stored view model.
                // So start() runs once per entry, not on every recomposition.
                initializer {
                    createSavedStateHandle()
                    DispReviewViewModel(graph, route.disputeId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        DispReviewScreen(ui, vm::onEvent)
    }
}
