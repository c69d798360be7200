/*
 * Registers the Receipt Sent route in the navigation graph. It builds the view model from the app
 * graph, collects its state with lifecycle awareness, hands its one-off effects to the navigator,
 * and gives the screen the state plus an event callback.
 */
package com.ixnevel.merchant.feature.receipts.receipt_sent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.receiptSentDestination(nav: AppNavigator) {
    composable<Routes.ReceiptSent> {
        val graph = LocalAppGraph.current
        // Factory builds the view model from the app graph and starts it once on creation.
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(ReceiptSentViewModel::class) {
                createSavedStateHandle()
                ReceiptSentViewModel(graph).apply { start() }
            }
        }.build()
        // viewModel keeps one instance per back stack entry, so the initializer, and with it
        // start(), runs only when no instance exists yet.
        val vm: ReceiptSentViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) keeps the same method reference across recompositions, so the screen isn't
        // handed a new callback each time.
        ReceiptSentScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
