/*
 * Adds the low-battery tap route to the navigation graph and wires its view model to the screen.
 * The view model gets the app graph and phone checks. Its state is collected with lifecycle
 * awareness for TapLowBatteryScreen, its effects go to the navigator through NavEffects, and
 * screen events return through onEvent.
 */
package com.ixnevel.merchant.feature.tap.tap_low_battery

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
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.tapLowBatteryDestination(nav: AppNavigator) {
    composable<Routes.TapLowBattery> {
        val ctx = LocalContext.current.applicationContext
        val phone = PhoneChecks(ctx)
        val graph = LocalAppGraph.current
        val vm = viewModel<TapLowBatteryViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start runs inside the initializer, so it fires once when the view model is
                    // created, not again on recomposition or on a configuration change.
                    TapLowBatteryViewModel(graph, phone).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TapLowBatteryScreen(
            state = state,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
