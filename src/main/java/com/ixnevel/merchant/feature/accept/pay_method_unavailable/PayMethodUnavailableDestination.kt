/*
 * Registers the navigation destination for the unavailable-payment-method route, building its view
 * model from the app graph and wiring the model's state, navigation effects and event handler into
 * the screen.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

fun NavGraphBuilder.payMethodUnavailableDestination(nav: AppNavigator) {
    composable<Routes.PayMethodUnavailable> {
        val graph = LocalAppGraph.current
        // viewModel keeps one instance per back-stack entry, so this initializer and its start()
        // run once rather than on every recomposition.
        val vm: PayMethodUnavailableViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The view model is started as soon as it is created.
                PayMethodUnavailableViewModel(graph).also { it.start() }
            }
        })
        // Collection pauses while the lifecycle is below STARTED, so the screen gets no updates in
        // the background.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the bound reference keeps the callback identity stable across recompositions
        // while the view model stays the same.
        val onEvent = remember(vm) { vm::onEvent }
        PayMethodUnavailableScreen(state, onEvent)
    }
}
