/*
 * Registers the background-alerts permission route, building its view model from the app graph and
 * two checks that read the phone's current background and notification permissions. The screen
 * renders the view model's state and hands navigation effects to the navigator. Every resume sends
 * an event, so changes made in system settings while the app was paused reach the view model.
 */
package com.ixnevel.merchant.feature.notifications.perm_background_alerts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.system.kit.SysIntents
import com.ixnevel.merchant.feature.system.kit.SysPermissions
import com.ixnevel.merchant.feature.system.kit.backgroundAllowed
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.permBackgroundAlertsDestination(nav: AppNavigator) =
    composable<Routes.PermBackgroundAlerts> {
        val context = LocalContext.current
        // Remembered once, so whether a previous back-stack entry existed when the screen first
        // appeared stays fixed across recompositions.
        val hasReturnTarget = remember { nav.controller.previousBackStackEntry != null }
        val viewModel = viewModel<PermBackgroundAlertsViewModel>(
            factory = viewModelFactory {
                val graph = LocalAppGraph.current
                initializer {
                    createSavedStateHandle()
                    // start() runs only when the view model is first created, because later
                    // recompositions reuse the stored instance.
                    PermBackgroundAlertsViewModel(
                        graph,
                        PhoneAlertFacts(
                            { backgroundAllowed(context) },
                            { SysPermissions.notificationsOn(context) },
                        ),
                        hasReturnTarget,
                    ).also { it.start() }
                }
            },
        )
        val state by viewModel.state.collectAsStateWithLifecycle()
        NavEffects(viewModel.effects, nav)
        LifecycleResumeEffect(viewModel) {
            viewModel.onEvent(PermBackgroundAlertsEvent.Resumed)
            onPauseOrDispose {}
        }
        val onEvent = remember(context, viewModel) {
            { event: PermBackgroundAlertsEvent ->
                if (event is PermBackgroundAlertsEvent.OpenSettings)
                    // Settings are opened here with the composable's context, and the event is
                    // still forwarded to the view model afterwards.
                    SysIntents.appDetails(context)
                viewModel.onEvent(event)
            }
        }

        PermBackgroundAlertsScreen(state, onEvent)
    }
