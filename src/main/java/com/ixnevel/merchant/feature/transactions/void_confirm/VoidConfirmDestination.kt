/*
 * Registers the void-confirmation route in the navigation graph. It reads the payment id from the
 * route and builds a view model from the app graph for that payment, then draws the screen from
 * the view model's state. Screen events go back to the view model, and its navigation effects go
 * to the navigator.
 */
package com.ixnevel.merchant.feature.transactions.void_confirm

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

fun NavGraphBuilder.voidConfirmDestination(nav: AppNavigator) {
    composable<Routes.VoidConfirm> { entry ->
        val paymentId = entry.toRoute<Routes.VoidConfirm>().paymentId
        val graph = LocalAppGraph.current
        val vm: VoidConfirmViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs once, when the factory first creates the view model, not on
                    // every recomposition.
                    VoidConfirmViewModel(graph, paymentId).apply { start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember keeps one callback instance per view model, so the screen does not get a new
        // lambda on each recomposition.
        val onEvent = remember(vm) { vm::onEvent }
        VoidConfirmScreen(state, onEvent)
    }
}
