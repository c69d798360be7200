/*
 * Registers the destination for the unconfirmed QR payment route. When the route is shown, it gets
 * a QrPaymentUnconfirmedViewModel built from the app graph and collects its UI state with
 * lifecycle awareness. It then hands the view model's effects to the navigator and renders the
 * screen with vm::onEvent as the event handler.
 */
package com.ixnevel.merchant.feature.qr.qr_payment_unconfirmed

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.qrPaymentUnconfirmedDestination(nav: AppNavigator) {
    composable<Routes.QrPaymentUnconfirmed> {
        val graph = LocalAppGraph.current
        val vm = viewModel<QrPaymentUnconfirmedViewModel>(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() is called inside the initializer, so it runs only when the view model is
                // first created for this back-stack entry, not on every recomposition.
                QrPaymentUnconfirmedViewModel(graph).apply { start() }
            }
        })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        QrPaymentUnconfirmedScreen(ui, vm::onEvent)
    }
}
