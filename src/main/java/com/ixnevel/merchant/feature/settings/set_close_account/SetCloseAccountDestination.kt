/*
 * Registers the SetCloseAccount route and wires its screen to a view model built from the app
 * graph. The view model's state is collected only while the lifecycle is started, its effects go
 * to the navigator, and screen events flow back through onEvent.
 */
package com.ixnevel.merchant.feature.settings.set_close_account

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.setCloseAccountDestination(nav: AppNavigator) {
    composable<Routes.SetCloseAccount> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // The saved-state handle is created but not used by this screen.
                createSavedStateHandle()
                // start() runs only when the factory makes a new instance, not on every
                // recomposition.
                SetCloseAccountViewModel(graph).also { it.start() }
            }
        }
        val vm: SetCloseAccountViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keying remember on vm keeps one callback reference across recompositions.
        SetCloseAccountScreen(state, remember(vm) { vm::onEvent })
    }
}
