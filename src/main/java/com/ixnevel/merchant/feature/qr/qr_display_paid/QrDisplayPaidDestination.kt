/*
 * Wires the paid-QR screen into typed navigation: the route's paymentId seeds a view model built
 * from the app graph, its state drives QrDisplayPaidScreen, screen events go back to onEvent, and
 * NavEffects turns its effects into AppNavigator calls.
 */
package com.ixnevel.merchant.feature.qr.qr_display_paid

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

fun NavGraphBuilder.qrDisplayPaidDestination(nav: AppNavigator) {
    composable<Routes.QrDisplayPaid> { entry ->
        val route = entry.toRoute<Routes.QrDisplayPaid>()
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // Registers the saved-state handle for this entry; the handle itself is not used.
                createSavedStateHandle()
                // start() runs only when the factory creates a new instance; viewModel() reuses
                // the one held by this back-stack entry, so recomposition does not restart it.
                QrDisplayPaidViewModel(graph, route.paymentId).also { it.start() }
            }
        }
        val vm: QrDisplayPaidViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        QrDisplayPaidScreen(state = state, onEvent = vm::onEvent)
    }
}
