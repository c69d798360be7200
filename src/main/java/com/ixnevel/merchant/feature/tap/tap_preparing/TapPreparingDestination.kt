/*
 * Mounts the TapPreparing screen. It builds a PhoneChecks on the application context and creates
 * the view-model through a factory that passes in the app graph and a reader lambda. It then feeds
 * the lifecycle-collected state and the event callback to TapPreparingScreen, while NavEffects
 * turns the view-model's effects into navigation.
 */
package com.ixnevel.merchant.feature.tap.tap_preparing

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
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

/** Mounts [TapPreparingScreen] on the `TapPreparing` route. */
fun NavGraphBuilder.tapPreparingDestination(nav: AppNavigator) {
    composable<Routes.TapPreparing> {
        val context = LocalContext.current.applicationContext
        val phone = PhoneChecks(context)
        val graph = LocalAppGraph.current
        val vm = viewModel<TapPreparingViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when this back-stack entry has no view-model yet,
                    // so start() fires once per entry and not on every recomposition. The lambda
                    // probes the phone again each time it is invoked.
                    TapPreparingViewModel(graph) { phone.read() }.also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        val onEvent = remember(vm) { vm::onEvent }
        TapPreparingScreen(state = state, onEvent = onEvent)
    }
}
