/*
 * Registers the remote sign-out route in the navigation graph and connects its view model to the
 * screen. The view model is built from LocalAppGraph, its state is collected for the UI, its
 * effects drive the navigator through NavEffects, and screen events go back to its onEvent.
 */
package com.ixnevel.merchant.feature.system.signed_out_remote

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

fun NavGraphBuilder.signedOutRemoteDestination(nav: AppNavigator) {
    composable<Routes.SignedOutRemote> {
        val graph = LocalAppGraph.current
        // The view model is started once, when the factory creates it.
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                SignedOutRemoteViewModel(graph).also { it.start() }
            }
        }

        // viewModel() returns the instance kept for this back stack entry, so the initializer and
        // start() run only the first time.
        val vm: SignedOutRemoteViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so recomposition passes the same function reference to the screen.
        val onEvent = remember(vm) { vm::onEvent }
        SignedOutRemoteScreen(state = ui, onEvent = onEvent)
    }
}
