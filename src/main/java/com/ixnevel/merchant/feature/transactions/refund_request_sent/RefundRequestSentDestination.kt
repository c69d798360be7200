/*
 * Registers the RefundRequestSent route. It reads the id from the typed route and builds an
 * entry-scoped view model with the app graph. It then collects state lifecycle-aware, hands
 * effects to the navigator and renders the screen with onEvent as its event sink.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_sent

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.refundRequestSentDestination(nav: AppNavigator) {
    composable<Routes.RefundRequestSent> {
        val refundRequestId = it.toRoute<Routes.RefundRequestSent>().refundRequestId
        val graph = LocalAppGraph.current
        val vm: RefundRequestSentViewModel = viewModel {
            createSavedStateHandle()
            // start() sits inside the viewModel factory, so it runs only when the view model is
            // first created, not on recomposition.
            RefundRequestSentViewModel(graph, refundRequestId).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        RefundRequestSentScreen(state, vm::onEvent)
    }
}
