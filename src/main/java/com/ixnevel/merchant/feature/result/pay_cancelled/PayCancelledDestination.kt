/*
 * Hooks the cancelled-payment screen into navigation: the PayCancelled route gets a view model
 * built from the app graph, its state drives the screen, and its effects go to the AppNavigator.
 */
package com.ixnevel.merchant.feature.result.pay_cancelled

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

/**
 * Thin Nav glue - builds the view model from the app graph and wires it to [AppNavigator].
 */
fun NavGraphBuilder.payCancelledDestination(nav: AppNavigator) {
    composable<Routes.PayCancelled> {
        val graph = LocalAppGraph.current
        // The initializer runs only when no view model exists yet for this back-stack entry, so
        // start() runs once per entry, not on every recomposition.
        val viewModel = viewModel(
            initializer = {
                createSavedStateHandle()
                PayCancelledViewModel(graph).also { it.start() }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        PayCancelledScreen(state, viewModel::onEvent)
    }
}
