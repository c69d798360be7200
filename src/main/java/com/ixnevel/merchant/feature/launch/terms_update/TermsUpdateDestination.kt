/*
 * Registers the terms-update route in the navigation graph. It builds the view model from the app
 * graph, renders its state with TermsUpdateScreen and sends screen events back through onEvent.
 * The view model's effects go to NavEffects together with the navigator.
 */
package com.ixnevel.merchant.feature.launch.terms_update

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** The Terms update modal destination. */
fun NavGraphBuilder.termsUpdateDestination(nav: AppNavigator) {
    composable<Routes.TermsUpdate> {
        val graph = LocalAppGraph.current
        // The initializer runs only when no view model exists yet for this back-stack entry, so
        // start() is called once rather than on every recomposition.
        val viewModel =
            viewModel(
                initializer = {
                    createSavedStateHandle()
                    TermsUpdateViewModel(graph).also { it.start() }
                },
            )
        val state by viewModel.state.collectAsStateWithLifecycle()

        NavEffects(viewModel.effects, nav)

        TermsUpdateScreen(
            state = state,
            onEvent = viewModel::onEvent,
        )
    }
}
