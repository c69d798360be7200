/*
 * Registers the transaction-detail route, builds one view model per back-stack entry from the app
 * container and the route's paymentId, and connects its state, effects and events to the screen.
 */
package com.ixnevel.merchant.feature.transactions.txn_detail

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Transaction detail surface. The [TxnDetailViewModel] is constructed explicitly with
 * the route's `paymentId`.
 */
fun NavGraphBuilder.txnDetailDestination(nav: AppNavigator) {
    composable<Routes.TxnDetail> { entry ->
        val paymentId = entry.toRoute<Routes.TxnDetail>().paymentId
        val container = LocalAppGraph.current
        // The initializer runs only when this entry has no stored view model, so start() fires
        // once per entry, not on recomposition.
        val vm: TxnDetailViewModel = viewModel(
            factory = viewModelFactory { initializer { createSavedStateHandle(); TxnDetailViewModel(container, paymentId).apply { start() } } },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        // One-shot effects go through NavEffects with the navigator; screen events return via
        // onEvent.
        NavEffects(vm.effects, nav)
        TxnDetailScreen(state = state, onEvent = vm::onEvent)
    }
}
