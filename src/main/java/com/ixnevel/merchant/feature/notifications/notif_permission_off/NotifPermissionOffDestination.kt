/*
 * Registers the notification-permission-off route. It builds a view model for the back-stack
 * entry, collects that model's state and hands its navigation effects to the navigator. The OS
 * notification setting is read on every resume and sent in as an event. The settings button both
 * tells the view model and opens this app's notification settings page.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

import android.content.Intent
import android.provider.Settings

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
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

/** Wires [NotifPermissionOffScreen] into the nav graph. */
fun NavGraphBuilder.notifPermissionOffDestination(nav: AppNavigator) {
    composable<Routes.NotifPermissionOff> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current
        val vm: NotifPermissionOffViewModel =
            viewModel(
                factory = viewModelFactory {
                    initializer {
                        createSavedStateHandle()
                        // The initializer runs only when no view model exists yet for this entry,
                        // so start() is called once rather than on each recomposition.
                        NotifPermissionOffViewModel(graph, PushTokens.source).also { it.start() }
                    }
                },
            )
        // Collection pauses while the lifecycle is below STARTED.
        val uiState by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // Re-read OS state when the merchant returns from device Settings.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            // ON_RESUME also fires when the screen first appears, so the view model gets the
            // current setting on entry as well as on return.
            vm.onEvent(
                NotifPermissionOffEvent.Resumed(
                    NotificationManagerCompat.from(context).areNotificationsEnabled(),
                ),
            )
        }

        NotifPermissionOffScreen(
            uiState,
            vm::onEvent,
            {
                vm.onEvent(NotifPermissionOffEvent.OpenSettings)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
                // Activity. The extra points Settings at this app's package.
                context.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            },
        )
    }
}
