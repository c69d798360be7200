/*
 * Registers the reminded-confirmation destination: the payment link id is read from the typed
 * route, and a view model scoped to this back-stack entry is built around it. The screen renders
 * the view model's state and sends user actions to its event handler. Navigation requests come
 * back through the view model's effects, which NavEffects carries out on the given navigator.
 */
package com.ixnevel.merchant.feature.links.link_reminded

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

/**
 * The reminded-confirmation route. The link id arrives off [Routes.LinkReminded].
 *
 * [LinkRemindedViewModel] is built with the app-wide [LocalAppGraph] and started as soon as it is created.
 */
fun NavGraphBuilder.linkRemindedDestination(nav: AppNavigator) {
    composable<Routes.LinkReminded> { entry ->
        val paymentLinkId = entry.toRoute<Routes.LinkReminded>().paymentLinkId
        val graph = LocalAppGraph.current
        val vm: LinkRemindedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no view model exists yet for this entry, so
                    // start() fires once per entry and not on each recomposition.
                    LinkRemindedViewModel(graph, paymentLinkId).apply { start() }
                }
            },
        )
        // State is collected only while the lifecycle is at least STARTED, so a hidden screen does
        // no collecting.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        LinkRemindedScreen(ui, vm::onEvent)
    }
}
