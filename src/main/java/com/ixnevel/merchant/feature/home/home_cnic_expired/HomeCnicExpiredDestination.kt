/*
 * Registers the HomeCnicExpired route on the navigation graph. Each entry builds its view model
 * from the app graph and collects its state in a lifecycle-aware way. It hands the model's effects
 * to NavEffects with the navigator, and draws the screen inside the Home tab root.
 */
package com.ixnevel.merchant.feature.home.home_cnic_expired

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.homeCnicExpiredDestination(nav: AppNavigator) {
    composable<Routes.HomeCnicExpired> {
        val graph = LocalAppGraph.current
        // The viewModel initializer runs only when this back-stack entry has no stored instance,
        // so start() runs once per entry rather than on every recomposition.
        val vm = viewModel {
            createSavedStateHandle()
            HomeCnicExpiredViewModel(graph).apply { start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TabRoot(Destination.HOME, nav) {
            HomeCnicExpiredScreen(state, vm::onEvent)
        }
    }
}
