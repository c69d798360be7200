/*
 * Registers the navigation destination for a cancelled payment link. It reads the link id from the
 * typed route and builds a LinkCancelledViewModel from the app graph for that back-stack entry.
 * The view model's state is passed to LinkCancelledScreen, and its effects are handed to the
 * navigator. Screen events flow back to the view model through onEvent.
 */
package com.ixnevel.merchant.feature.links.link_cancelled

import androidx.compose.runtime.getValue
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

fun NavGraphBuilder.linkCancelledDestination(nav: AppNavigator) {
    composable<Routes.LinkCancelled> { entry ->
        val linkId = entry.toRoute<Routes.LinkCancelled>().paymentLinkId
        val graph = LocalAppGraph.current
        // The view model is created once per back-stack entry and started right after construction.
        val vm: LinkCancelledViewModel = viewModel<LinkCancelledViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    LinkCancelledViewModel(graph, linkId).also { it.start() }
                }
            },
        )
        // Collection stops while the entry's lifecycle is below STARTED and resumes when it
        // returns.
        val state by vm.state.collectAsStateWithLifecycle()
        vm.effects.NavEffects(nav)
        LinkCancelledScreen(state = state, onEvent = vm::onEvent)
    }
}
