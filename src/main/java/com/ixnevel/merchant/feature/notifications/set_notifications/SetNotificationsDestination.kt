/*
 * Registers the Set Notifications route. It builds a view model from the app graph, collects its
 * state with lifecycle awareness and reads whether the phone allows notifications. It passes the
 * state, that flag and the view model's event handler to the screen, while NavEffects sends the
 * view model's effects to the navigator.
 */
package com.ixnevel.merchant.feature.notifications.set_notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Builds the VM (pulling the graph from [LocalAppGraph]) and the shared nav-effect handler. */
fun NavGraphBuilder.setNotificationsDestination(nav: AppNavigator) {
    composable<Routes.SetNotifications> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back stack entry first creates the view model, so
        // start() is called once and not on every recomposition.
        val vm = viewModel(initializer = {
            createSavedStateHandle()
            SetNotificationsViewModel(graph).also { it.start() }
        })
        val state by vm.state.collectAsStateWithLifecycle()

        val context = LocalContext.current
        // Keyed on context, so the check runs once per context; toggling notifications in system
        // settings is not seen until context changes.
        val notificationsAllowed = remember(context) {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        NavEffects(vm.effects, nav)
        SetNotificationsScreen(
            state = state,
            notificationsAllowed = notificationsAllowed,
            onEvent = vm::onEvent,
        )
    }
}
