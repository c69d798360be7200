/*
 * Registers the RefundRequestReview route. It reads the request id from the typed route and builds
 * an entry-scoped view model with the app graph. It then collects state lifecycle-aware, hands
 * effects to the navigator and renders the screen with onEvent as its event sink.
 */
package com.ixnevel.merchant.feature.transactions.refund_request_review

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** The owner's review of a cashier's refund request, opened from its notification. */
fun NavGraphBuilder.refundRequestReviewDestination(nav: AppNavigator) {
    composable<Routes.RefundRequestReview> {
        val refundRequestId = it.toRoute<Routes.RefundRequestReview>().refundRequestId
        val graph = LocalAppGraph.current
        // start() sits inside the factory, so it runs once per entry, not on recomposition.
        val vm: RefundRequestReviewViewModel = viewModel {
            RefundRequestReviewViewModel(graph, refundRequestId).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        RefundRequestReviewScreen(state, vm::onEvent)
    }
}
