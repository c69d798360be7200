/*
 * Registers the pin-locked route: each back-stack entry gets a device binding built from the
 * application context and a view model built from the app graph and that binding, whose state
 * drives the screen and whose effects drive navigation.
 */
package com.ixnevel.merchant.feature.signin.pin_locked

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Composes the pin-locked route. */
fun NavGraphBuilder.pinLockedDestination(nav: AppNavigator) {
    composable<Routes.PinLocked> {
        val context = LocalContext.current.applicationContext
        // Keyed on the application context, so recomposition reuses the same binding.
        val binding = remember(context) { DeviceBinding(context) }
        val graph = LocalAppGraph.current
        val vm: PinLockedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    // Sets up the entry's SavedStateHandle even though the view model doesn't take it.
                    createSavedStateHandle()
                    // Calling start inside the initializer runs it once per view model instance,
                    // not on every recomposition.
                    PinLockedViewModel(graph, binding).also { it.start() }
                }
            },
        )
        // Collection pauses when the entry's lifecycle drops below started.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PinLockedScreen(state, vm::onEvent)
    }
}
