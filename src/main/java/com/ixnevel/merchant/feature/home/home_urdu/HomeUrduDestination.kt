/*
 * Registers the HomeUrdu route in the navigation graph. Each visit builds or reuses a
 * HomeUrduViewModel from the app graph, collects its state with lifecycle awareness, and routes
 * its one-off effects to the navigator. It then draws the screen inside the Home tab's root.
 */
package com.ixnevel.merchant.feature.home.home_urdu

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

fun NavGraphBuilder.homeUrduDestination(nav: AppNavigator) {
    composable<Routes.HomeUrdu> {
        val graph = LocalAppGraph.current
        // The factory runs only when no ViewModel exists yet for this back stack entry; otherwise
        // the existing instance is returned.
        val vm: HomeUrduViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() is chained inside the initializer, so it runs once per ViewModel,
                    // not on every recomposition or return to this entry.
                    HomeUrduViewModel(app = graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen stops
        // reading state.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)

        TabRoot(tab = Destination.HOME, nav = nav) {
            HomeUrduScreen(state = state, onEvent = vm::onEvent)
        }
    }
}
