/*
 * Registers the receipt-refund screen in the navigation graph. It reads the refund id from the
 * typed route and builds a ViewModel from the app graph. It then feeds that ViewModel's state to
 * the screen, its effects to the navigator, and screen events back into onEvent.
 */
package com.ixnevel.merchant.feature.refunds.receipt_refund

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

/** Wires the receipt-refund route. */
fun NavGraphBuilder.receiptRefundDestination(nav: AppNavigator) {
    composable<Routes.ReceiptRefund> { entry ->
        val refundId = entry.toRoute<Routes.ReceiptRefund>().refundId
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // Sets up the saved-state handle for this ViewModel's extras; the handle itself is not used.
                createSavedStateHandle()
                // viewModel() calls this initializer only when no instance exists yet for this
                // back-stack entry, so start() runs once per entry rather than on every
                // recomposition.
                ReceiptRefundViewModel(graph, refundId).also { it.start() }
            }
        }
        val vm: ReceiptRefundViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        ReceiptRefundScreen(state, vm::onEvent)
    }
}
