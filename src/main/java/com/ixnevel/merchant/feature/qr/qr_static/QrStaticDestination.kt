/*
 * Registers the destination for the static shop QR route. When the route is shown, it gets a
 * QrStaticViewModel built from the app graph, collects its UI state with lifecycle awareness,
 * hands the view model's effects to the navigator and renders the screen with vm::onEvent as the
 * event handler.
 */
package com.ixnevel.merchant.feature.qr.qr_static

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires the static shop QR screen into the nav graph; owns its [QrStaticViewModel]. */
fun NavGraphBuilder.qrStaticDestination(nav: AppNavigator) {
    composable<Routes.QrStatic> {
        val graph = LocalAppGraph.current
        // start() runs inside the initializer, so only when the view model is first created.
        val vm = viewModel<QrStaticViewModel>(factory = viewModelFactory {
            initializer { QrStaticViewModel(graph).apply { start() } }
        })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        QrStaticScreen(ui, vm::onEvent)
    }
}
