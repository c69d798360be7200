/*
 * Builds the screen for the DeviceRooted route. It creates a DeviceRootedViewModel from the app
 * graph and a device id read through DeviceBinding. It then collects the view model's state in a
 * lifecycle-aware way and hands its effects to the navigator. Screen events first trigger any
 * platform action, such as opening developer settings, and every event then reaches the view
 * model.
 */
package com.ixnevel.merchant.feature.system.device_rooted

import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.createSavedStateHandle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.system.kit.SysIntents
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.deviceRootedDestination(nav: AppNavigator) {
    composable<Routes.DeviceRooted> {
        val context = LocalContext.current
        val graph   = LocalAppGraph.current
        val vm: DeviceRootedViewModel = viewModel(factory = viewModelFactory {
            // The device id is passed as a lambda, so DeviceBinding is read only when the view
            // model calls it. start() runs only when the factory first creates the view model, not
            // on each recomposition.
            initializer { createSavedStateHandle(); DeviceRootedViewModel(graph) { DeviceBinding(context).read().deviceId }.apply { start() } }
        })
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Re-test on every resume.
        LifecycleResumeEffect(vm) { vm.onEvent(DeviceRootedEvent.Resumed); onPauseOrDispose { } }
        DeviceRootedScreen(ui) { ev ->
            when (ev) {
                DeviceRootedEvent.OpenDeveloperOptions -> SysIntents.developer(context)
                else -> Unit
            }
            // This call sits after the when block, so OpenDeveloperOptions opens the system
            // settings and still reaches the view model.
            vm.onEvent(ev)
        }
    }
}
