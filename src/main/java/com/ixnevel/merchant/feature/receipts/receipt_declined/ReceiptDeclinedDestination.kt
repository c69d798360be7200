/*
 * Registers the declined-receipt screen for its typed route, giving each back-stack entry one view
 * model built from the app graph and payment id. State is collected with lifecycle awareness,
 * effects go to the navigator, and screen events return through onEvent.
 */
package com.ixnevel.merchant.feature.receipts.receipt_declined

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/** Declined/failed payment receipt + retry. */
fun NavGraphBuilder.receiptDeclinedDestination(nav: AppNavigator) {
    composable<Routes.ReceiptDeclined> { entry ->
        val route = entry.toRoute<Routes.ReceiptDeclined>()
        val g = LocalAppGraph.current
        val factory =
            viewModelFactory {
                initializer {
                    // Requires the saved-state extras to be present, as every screen view model does.
                    createSavedStateHandle()
                    // Starting inside the initializer means start runs once per created view
                    // model, not on each recomposition or configuration change.
                    ReceiptDeclinedViewModel(g, route.paymentId).also { it.start() }
                }
            }
        val vm: ReceiptDeclinedViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember keeps one method reference per view model, so the screen receives a stable
        // callback.
        ReceiptDeclinedScreen(ui, remember(vm) { vm::onEvent })
    }
}
