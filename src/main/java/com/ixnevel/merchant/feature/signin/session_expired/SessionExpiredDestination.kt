/*
 * Wires the session-expired route: a view model built from the composition's app graph supplies
 * state that is rendered, screen events flow back to it, and its effects drive the navigator.
 */
package com.ixnevel.merchant.feature.signin.session_expired

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the session-expired destination and builds its [SessionExpiredViewModel]. */
fun NavGraphBuilder.sessionExpiredDestination(nav: AppNavigator) {
    composable<Routes.SessionExpired> {
        val graph = LocalAppGraph.current
        val vm: SessionExpiredViewModel =
            viewModel(
                factory = viewModelFactory {
                    initializer {
                        createSavedStateHandle()
                        // Calling start here runs it only when the view model is first created for
                        // this back stack entry, not on recomposition or configuration change.
                        SessionExpiredViewModel(graph).also { it.start() }
                    }
                },
            )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SessionExpiredScreen(state = state, onEvent = vm::onEvent)
    }
}
