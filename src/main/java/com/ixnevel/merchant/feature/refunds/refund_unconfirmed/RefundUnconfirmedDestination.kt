/*
 * Registers the refund-unconfirmed destination in the navigation graph. It reads the refund id
 * from the typed route, builds a ViewModel from the app graph, and renders the screen from the
 * ViewModel's collected state. Screen events go to the ViewModel's onEvent, and its effects stream
 * goes to NavEffects along with the navigator.
 */
package com.ixnevel.merchant.feature.refunds.refund_unconfirmed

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
 * The composition seam for the "refund unconfirmed" screen. Builds the
 * ViewModel from the app graph and the route's refund id, collects nav
 * effects, and renders the dumb screen.
 */
fun NavGraphBuilder.refundUnconfirmedDestination(nav: AppNavigator) {
    composable<Routes.RefundUnconfirmed> { entry ->
        val refundId = entry.toRoute<Routes.RefundUnconfirmed>().refundId
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer only runs when this back-stack entry has no ViewModel yet, so
                // start() fires once per ViewModel, not on every recomposition.
                RefundUnconfirmedViewModel(graph, refundId).also { it.start() }
            }
        }
        val vm: RefundUnconfirmedViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        RefundUnconfirmedScreen(state = ui, onEvent = vm::onEvent)
    }
}
