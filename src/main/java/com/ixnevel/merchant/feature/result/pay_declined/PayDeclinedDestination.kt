/*
 * Adds the pay-declined destination to the navigation graph: it reads the payment id from the
 * typed route, builds a started view model for that id, and feeds its state and navigation effects
 * into the screen.
 */
package com.ixnevel.merchant.feature.result.pay_declined

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.payDeclinedDestination(nav: AppNavigator) {
    composable<Routes.PayDeclined> { entry ->
        val paymentId = entry.toRoute<Routes.PayDeclined>().paymentId
        val graph = LocalAppGraph.current
        // The view model is scoped to this back-stack entry, so the initializer runs once per
        // entry and recompositions reuse the same instance.
        val vm: PayDeclinedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The view model is started as soon as it is created.
                    PayDeclinedViewModel(graph, paymentId).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, the remembered function reference stays stable across recompositions, so
        // the screen's callback does not change.
        val onEvent = remember(vm) { vm::onEvent }
        PayDeclinedScreen(state = state, onEvent = onEvent)
    }
}
