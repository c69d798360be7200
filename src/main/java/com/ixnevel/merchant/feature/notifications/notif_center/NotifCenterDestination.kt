/*
 * Registers the notification center screen for the typed route Routes.NotifCenter. It creates a
 * view model scoped to the back-stack entry and collects its state only while the screen's
 * lifecycle is active. It passes the view model's effects to the navigator, and screen events go
 * back into onEvent.
 */
package com.ixnevel.merchant.feature.notifications.notif_center

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.notifCenterDestination(nav: AppNavigator) {
    composable<Routes.NotifCenter> {
        // The graph is read here in composable scope because the viewModel initializer lambda is
        // not composable and cannot read a CompositionLocal.
        val graph = LocalAppGraph.current
        val vm: NotifCenterViewModel = viewModel {
            // The handle itself is not used by this screen.
            createSavedStateHandle()
            // start() runs inside the factory, so it runs once when the view model is created and
            // not on every recomposition.
            NotifCenterViewModel(graph).also { it.start() }
        }
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        NotifCenterScreen(loadable = loadable, onEvent = vm::onEvent)
    }
}
