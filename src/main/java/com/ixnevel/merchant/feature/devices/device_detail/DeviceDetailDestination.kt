/*
 * Registers the device detail destination: it reads the device id from the typed route, builds a
 * DeviceDetailViewModel through a factory with the app graph, then collects its state
 * lifecycle-aware, forwards its effects to the navigator and renders the screen.
 */
package com.ixnevel.merchant.feature.devices.device_detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

/** The device detail route — receives the [Routes.DeviceDetail] id param and forwards it into the VM. */
fun NavGraphBuilder.deviceDetailDestination(nav: AppNavigator) {
    composable<Routes.DeviceDetail> { entry ->
        val deviceId = entry.toRoute<Routes.DeviceDetail>().deviceId
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start runs only when the ViewModel store creates a new instance, so it runs once
                // per entry; recompositions reuse that instance and the id it was built with.
                DeviceDetailViewModel(graph, deviceId).apply { start() }
            }
        }
        val viewModel: DeviceDetailViewModel = viewModel(factory = factory)
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        DeviceDetailScreen(state, remember(viewModel) { viewModel::onEvent })
    }
}
