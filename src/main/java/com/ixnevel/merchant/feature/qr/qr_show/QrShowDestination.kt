/*
 * Registers the QrShow route in the navigation graph. It reads the payment id from the route,
 * builds a QrShowViewModel for that back-stack entry and starts it. It then passes the view
 * model's state to QrShowScreen and its effects to NavEffects, which drives the navigator.
 */
package com.ixnevel.merchant.feature.qr.qr_show

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.qrShowDestination(nav: AppNavigator) {
    composable<Routes.QrShow> { entry ->
        val paymentId = entry.toRoute<Routes.QrShow>().paymentId
        val graph = LocalAppGraph.current
        val vm: QrShowViewModel = viewModel {
            // start is called only inside the factory, so it runs when the view model is first
            // created, not on each recomposition.
            QrShowViewModel(graph, paymentId, createSavedStateHandle()).also { it.start() }
        }
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        QrShowScreen(ui, remember(vm) { vm::onEvent })
    }
}
