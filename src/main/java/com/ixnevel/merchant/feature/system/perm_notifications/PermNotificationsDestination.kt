/*
 * Registers the notification-permission route. A view model built from the app graph supplies the
 * state and navigation effects, and the screen renders that state. Allow opens the system
 * permission prompt, and the answer and every other event go to the view model.
 */
package com.ixnevel.merchant.feature.system.perm_notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.system.kit.rememberNotificationRequest
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.permNotificationsDestination(nav: AppNavigator) {
    composable<Routes.PermNotifications> {
        val context = LocalContext.current
        // True only when something is stacked beneath this screen
        val hasPrevious = remember { nav.controller.previousBackStackEntry != null }
        val graph = LocalAppGraph.current
        val vm: PermNotificationsViewModel = viewModel {
            createSavedStateHandle()
            // The factory runs only when no stored instance exists, so start() is called once per
            // view model and not on recomposition.
            PermNotificationsViewModel(graph, hasPrevious).also { it.start() }
        }
        val uiState by vm.state.collectAsStateWithLifecycle()
        NavEffects(effects = vm.effects, nav = nav)

        // It is keyed on vm, so the callback given to rememberNotificationRequest keeps the same
        // identity across recompositions.
        val onAnswered = remember(vm) {
            { granted: Boolean -> vm.onEvent(PermNotificationsEvent.Answered(granted)) }
        }
        // Asks the system for the notification permission and reports the answer to onAnswered
        val requestPermission = rememberNotificationRequest(context, onAnswered)

        // Allow triggers the permission request; every other event goes to the view model.
        val onEvent = remember(requestPermission, vm) {
            { event: PermNotificationsEvent ->
                if (event == PermNotificationsEvent.Allow) requestPermission() else vm.onEvent(event)
            }
        }

        PermNotificationsScreen(state = uiState, onEvent = onEvent)
    }
}
