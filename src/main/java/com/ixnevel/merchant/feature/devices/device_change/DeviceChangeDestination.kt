/*
 * Binds the DeviceChange route to its screen: a view model built from the graph feeds state to
 * DeviceChangeScreen, user events return through onEvent, and its navigation effects go to the
 * navigator.
 */
package com.ixnevel.merchant.feature.devices.device_change

import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects
import com.ixnevel.merchant.ui.screen.screenViewModel

fun NavGraphBuilder.deviceChangeDestination(nav: AppNavigator) {
    composable<Routes.DeviceChange> {
        val vm = screenViewModel { graph, _ -> DeviceChangeViewModel(graph) }
        // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen does
        // not recompose.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        DeviceChangeScreen(state, vm::onEvent)
    }
}
