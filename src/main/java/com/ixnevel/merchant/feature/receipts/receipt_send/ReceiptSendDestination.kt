/*
 * Connects the receipt-send route to its screen. It reads the payment id from the typed route and
 * builds a ViewModel through an initializer factory that also starts it. The ViewModel's state is
 * then collected for the screen, and its effects are passed to the navigator.
 */
package com.ixnevel.merchant.feature.receipts.receipt_send

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the Send Receipt destination for [Routes.ReceiptSend]; the payment id
 * comes from the route and is handed to the ViewModel.
 */
fun NavGraphBuilder.receiptSendDestination(nav: AppNavigator) {
    composable<Routes.ReceiptSend> { entry ->
        val paymentId = entry.toRoute<Routes.ReceiptSend>().paymentId
        // The graph is read during composition, because the initializer lambda below runs outside
        // of it and can only use captured values.
        val graph = LocalAppGraph.current
        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(ReceiptSendViewModel::class) {
                // Built from the creation extras as well, though the ViewModel does not take it.
                createSavedStateHandle()
                // The ViewModel is started inside the initializer, so start runs once per
                // ViewModel instance and not on each recomposition.
                ReceiptSendViewModel(graph, paymentId).also { it.start() }
            }
        }.build()
        // A ViewModel that already exists for this back stack entry is returned as it is, so the
        // factory, along with its captured paymentId, is used only the first time.
        val viewModel: ReceiptSendViewModel = viewModel(factory = factory)
        val ui by viewModel.state.collectAsStateWithLifecycle()
        // Effects from the ViewModel are passed to NavEffects together with the navigator, so
        // navigation is kept out of the screen composable.
        NavEffects(viewModel.effects, nav)
        ReceiptSendScreen(
            state = ui,
            onEvent = remember(viewModel) { viewModel::onEvent },
        )
    }
}
