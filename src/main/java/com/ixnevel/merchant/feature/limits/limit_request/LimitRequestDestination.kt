/*
 * Registers the limit-request screen in the navigation graph. It builds the screen's view model
 * from the app graph, passes the collected state and an onEvent callback to the screen, and sends
 * the view model's effects to the navigator.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import androidx.compose.runtime.getValue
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

fun NavGraphBuilder.limitRequestDestination(nav: AppNavigator) {
    composable<Routes.LimitRequest> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() runs only when the factory first creates the view model, not on each
                // recomposition or configuration change, because viewModel() returns the stored
                // instance afterwards.
                LimitRequestViewModel(graph).also { it.start() }
            }
        }
        val vm: LimitRequestViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Fires on every ON_RESUME, including the first one and any return from another screen or
        // app.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.onEvent(LimitRequestEvent.Resumed) }
        LimitRequestScreen(ui, vm::onEvent)
    }
}
