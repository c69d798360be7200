/*
 * Adds the receipt view destination to the navigation graph. It decodes the payment id from the
 * route and builds a ReceiptViewViewModel from the app graph through a view model factory. Its
 * state, navigation effects and event handler are then wired into ReceiptViewScreen. The
 * initializer runs only when the view model is first created for the back stack entry, so start()
 * is called once per entry rather than on every recomposition.
 */
package com.ixnevel.merchant.feature.receipts.receipt_view

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

/** Registers the receipt view screen for [Routes.ReceiptView]. */
internal fun NavGraphBuilder.receiptViewDestination(nav: AppNavigator) {
    composable<Routes.ReceiptView> { entry ->
        val route = entry.toRoute<Routes.ReceiptView>()
        // Read here because composition locals cannot be read inside the non-composable
        // initializer lambda.
        val graph = LocalAppGraph.current
        val vm: ReceiptViewViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    ReceiptViewViewModel(graph, route.paymentId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm so the screen gets the same function reference across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        ReceiptViewScreen(ui, onEvent)
    }
}
