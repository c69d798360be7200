/*
 * Adds the paid-twice route to the navigation graph. It reads the payment link id from the typed
 * route and builds a LinkPaidTwiceViewModel from the app graph. The view model's state goes to
 * LinkPaidTwiceScreen, and its effects go to NavEffects with the navigator.
 */
package com.ixnevel.merchant.feature.links.link_paid_twice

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

/** Registers the paid-twice screen for [Routes.LinkPaidTwice]. */
fun NavGraphBuilder.linkPaidTwiceDestination(nav: AppNavigator) {
    composable<Routes.LinkPaidTwice> { entry ->
        val id = entry.toRoute<Routes.LinkPaidTwice>().paymentLinkId
        val graph = LocalAppGraph.current
        val vm: LinkPaidTwiceViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // viewModel keeps one instance per back-stack entry, so this initializer and
                    // start() run once per entry, not on every recomposition.
                    LinkPaidTwiceViewModel(graph = graph, paymentLinkId = id).also { it.start() }
                }
            },
        )
        // Collection pauses while the entry's lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LinkPaidTwiceScreen(state = ui, onEvent = vm::onEvent)
    }
}
