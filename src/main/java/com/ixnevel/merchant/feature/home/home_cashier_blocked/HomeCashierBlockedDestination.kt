/*
 * Registers the blocked cashier home route in the nav graph. Its view model is built through a
 * factory from the app graph in the composition local and started once at creation. Its state is
 * collected with lifecycle awareness, and its one-off effects go to the navigator. The screen is
 * drawn inside the home tab root.
 */
package com.ixnevel.merchant.feature.home.home_cashier_blocked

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

/** Wires the blocked Cashier home screen into the nav graph. */
fun NavGraphBuilder.homeCashierBlockedDestination(nav: AppNavigator) {
    composable<Routes.HomeCashierBlocked> {
        val graph = LocalAppGraph.current
        val vm: HomeCashierBlockedViewModel =
            viewModel(
                factory = viewModelFactory {
                    initializer {
                        createSavedStateHandle()
                        // Calling start inside the initializer runs it only when the view model is
                        // first created, not on recomposition or on returning to this route.
                        HomeCashierBlockedViewModel(graph).also { it.start() }
                    }
                },
            )
        // Collection pauses while the lifecycle is below STARTED, so state updates are not
        // collected while the screen is in the background.
        val state by vm.state.collectAsStateWithLifecycle()
        // One-off effects from the view model are handed to the navigator here rather than kept in
        // state.
        NavEffects(vm.effects, nav)
        TabRoot(Destination.HOME, nav) {
            // Events from the screen go straight to the view model's onEvent.
            HomeCashierBlockedScreen(state, vm::onEvent)
        }
    }
}
