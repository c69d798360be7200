/*
 * Registers the Home-offline route in the nav graph. Each visit builds a HomeOfflineViewModel from
 * the app graph, collects its state for the shared Home board screen, and hands its effects to the
 * navigator, all wrapped as the root of the HOME tab.
 */
package com.ixnevel.merchant.feature.home.home_offline

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Destination
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.TabRoot
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Nav host composable for the cached / offline Home board
 * (ScreenId.HOME_OFFLINE), shown as the Home tab root.
 */
fun NavGraphBuilder.homeOfflineDestination(nav: AppNavigator) {
    composable<Routes.HomeOffline> {
        // The graph is read during composition, before the factory runs, so the initializer lambda
        // captures it for the model's constructor.
        val graph = LocalAppGraph.current
        // The model is started once, when the factory creates it.
        val vm: HomeOfflineViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                HomeOfflineViewModel(graph).also { it.start() }
            }
        })
        // Collection pauses while the lifecycle is below STARTED, so the screen recomposes from
        // state only while visible.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TabRoot(Destination.HOME, nav) {
            HomeOfflineScreen(state, vm::onEvent)
        }
    }
}
