/*
 * Registers the disputed-refund destination. It reads the paymentId from the typed route and
 * builds a view model scoped to this back-stack entry. It then collects the view model's state,
 * sends its one-off effects to the navigator, and passes its events back into the view model.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked_disputed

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

fun NavGraphBuilder.refundBlockedDisputedDestination(nav: AppNavigator) {
    composable<Routes.RefundBlockedDisputed> { entry ->
        val r = entry.toRoute<Routes.RefundBlockedDisputed>()
        // The graph is read here because the initializer below runs outside composition and cannot
        // read composition locals.
        val graph = LocalAppGraph.current
        val vm: RefundBlockedDisputedViewModel =
            viewModel(
                factory =
                    viewModelFactory {
                        // The initializer runs only when no view model exists for this entry yet,
                        // so start() runs once per entry rather than on every recomposition.
                        initializer {
                            createSavedStateHandle()
                            RefundBlockedDisputedViewModel(graph, r.paymentId).also { it.start() }
                        }
                    },
            )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        RefundBlockedDisputedScreen(state, vm::onEvent)
    }
}
