/*
 * Registers the forgot-PIN route in the navigation graph. For each visit it builds a DeviceBinding
 * from the application context and takes the app graph. It then obtains a PinForgotViewModel
 * through a factory and connects the view model's effects to the navigator and its state to the
 * screen.
 */
package com.ixnevel.merchant.feature.signin.pin_forgot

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

/** Navigation destination for the forgot-PIN screen. */
fun NavGraphBuilder.pinForgotDestination(nav: AppNavigator) {
    composable<Routes.PinForgot> {
        val context = LocalContext.current.applicationContext
        // Keyed on the application context, remember keeps one DeviceBinding across
        // recompositions.
        val binding = remember(context) { DeviceBinding(context) }
        val graph = LocalAppGraph.current
        val vm: PinForgotViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when the view model is first created, so start is
                    // called once per instance; a retained instance is returned without
                    // restarting.
                    PinForgotViewModel(graph, binding).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below started, and each new state recomposes
        // the screen through the delegate.
        val state by vm.state.collectAsStateWithLifecycle()

        // Effects go to NavEffects together with nav, keeping navigation calls out of the screen
        // composable.
        NavEffects(vm.effects, nav)

        PinForgotScreen(state, vm::onEvent)
    }
}
