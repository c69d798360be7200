/*
 * Registers the maintenance route, builds its ViewModel from the app graph and renders
 * MaintenanceScreen from the collected state. The ViewModel is created and started once, its
 * effects are passed to the navigator, and Notify goes through the system prompt before anything
 * reaches the ViewModel.
 */
package com.ixnevel.merchant.feature.system.maintenance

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
import com.ixnevel.merchant.feature.system.kit.rememberNotificationRequest
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Wires [MaintenanceScreen] for [Routes.Maintenance].
 *
 * The notification prompt passes its answer to the ViewModel; every other event goes there directly.
 */
fun NavGraphBuilder.maintenanceDestination(nav: AppNavigator) {
    composable<Routes.Maintenance> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        val vm = viewModel<MaintenanceViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no stored instance exists, so start is called
                    // once and recompositions reuse the same ViewModel.
                    MaintenanceViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so state is not read in the
        // background.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // Hand the prompt's answer to the ViewModel.
        val requestNotifications = rememberNotificationRequest(context) { granted ->
            vm.onEvent(MaintenanceEvent.Answered(granted))
        }
        val ui = state
        // Keyed on vm and the launcher, so the screen keeps a stable lambda until either one
        // changes.
        val onEvent = remember(vm, requestNotifications) {
            { event: MaintenanceEvent ->
                if (event == MaintenanceEvent.Notify) requestNotifications() else vm.onEvent(event)
            }
        }
        MaintenanceScreen(state = ui, onEvent = onEvent)
    }
}
