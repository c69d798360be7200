/*
 * Registers the pending-link screen in the nav graph. The route's paymentLinkId is passed into the
 * view model, screen events go to its onEvent, and its effects travel through NavEffects to the
 * navigator. The view model is started once when it is created and is told of every resume after
 * that.
 */
package com.ixnevel.merchant.feature.links.link_pending

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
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

/**
 * The pending-screen binding for [Routes.LinkPending]. Builds [LinkPendingViewModel] from the
 * nav arg + the [LocalAppGraph], collects state, and wires nav effects.
 */
fun NavGraphBuilder.linkPendingDestination(nav: AppNavigator) {
    composable<Routes.LinkPending> { entry ->
        val paymentLinkId = entry.toRoute<Routes.LinkPending>().paymentLinkId
        val graph = LocalAppGraph.current
        val viewModel = viewModel<LinkPendingViewModel>(
            factory = viewModelFactory {
                // The initializer runs only when no view model exists yet for this back-stack
                // entry. So start() fires once per entry, not on each recomposition or
                // configuration change.
                initializer {
                    createSavedStateHandle()
                    LinkPendingViewModel(graph, paymentLinkId).also { it.start() }
                }
            }
        )
        // Collection pauses while the lifecycle is below STARTED, so uiState keeps its last value
        // while the screen is hidden.
        val uiState by viewModel.state.collectAsStateWithLifecycle()

        NavEffects(effects = viewModel.effects, nav = nav)
        // Notify the view model each time this screen is resumed; nothing happens on pause.
        LifecycleResumeEffect(viewModel) {
            viewModel.onResumed()
            onPauseOrDispose { }
        }

        LinkPendingScreen(state = uiState, onEvent = viewModel::onEvent)
    }
}
