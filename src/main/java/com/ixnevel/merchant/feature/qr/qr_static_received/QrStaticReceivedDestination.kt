/*
 * Registers the received-payment screen for the static QR flow in the navigation graph. The
 * route's paymentId and the app graph from LocalAppGraph build the view model, which is started on
 * creation. Its state is collected with lifecycle awareness into the screen, its effects go to the
 * navigator, and screen events return through onEvent.
 */
package com.ixnevel.merchant.feature.qr.qr_static_received

import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import androidx.compose.runtime.getValue

fun NavGraphBuilder.qrStaticReceivedDestination(nav: AppNavigator) {
    composable<Routes.QrStaticReceived> { entry ->
        val route = entry.toRoute<Routes.QrStaticReceived>()
        val graph = LocalAppGraph.current
        val vm: QrStaticReceivedViewModel = viewModel(factory = viewModelFactory {
            initializer {
                // The handle is created for the entry but not passed to the view model.
                createSavedStateHandle()
                // start() runs inside the initializer, so it runs once when the view model is
                // created, not on every recomposition.
                QrStaticReceivedViewModel(graph, route.paymentId).apply { start() }
            }
        })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        QrStaticReceivedScreen(state = ui, onEvent = vm::onEvent)
    }
}
