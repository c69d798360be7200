/*
 * Registers the update-required navigation destination, creating and starting its view model once,
 * then rendering its collected state. Navigation effects go to the navigator, each resume sends a
 * Resumed event, and the store is opened before the OpenStore event is forwarded.
 */
package com.ixnevel.merchant.feature.system.update_required

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.system.kit.SysIntents
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires [UpdateRequiredViewModel] to [UpdateRequiredScreen] and supplies nav and store handlers. */
public fun NavGraphBuilder.updateRequiredDestination(nav: AppNavigator) {
    composable<Routes.UpdateRequired> {
        val context = LocalContext.current
        val graph = LocalAppGraph.current

        // The factory runs only when no cached view model exists, so start is called once per
        // instance, not on every recomposition.
        val vm = viewModel<UpdateRequiredViewModel>(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                val appContext = context.applicationContext
                // The device id is read only when the view model invokes this suspend lambda, not
                // at construction.
                UpdateRequiredViewModel(
                    graph = graph,
                    boundDeviceId = suspend { DeviceBinding(appContext).read().deviceId },
                ).also { it.start() }
            }
        })

        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        // Notifies the view model each time the screen is resumed.
        LifecycleResumeEffect(vm) {
            vm.onEvent(UpdateRequiredEvent.Resumed)
            // Nothing needs undoing on pause; the effect only signals resumes.
            onPauseOrDispose { }
        }

        UpdateRequiredScreen(state = state) { event ->
            if (event == UpdateRequiredEvent.OpenStore) SysIntents.store(context)
            vm.onEvent(event)
        }
    }
}
