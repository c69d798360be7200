/*
 * Registers the invite-sent route. Each back stack entry gets a view model built from the app
 * graph. Its state drives the screen, and its effects drive navigation through the navigator.
 */
package com.ixnevel.merchant.feature.team.invite_sent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Adds the `invite_sent` screen to the graph. */
internal fun NavGraphBuilder.inviteSentDestination(nav: AppNavigator) {
    composable<Routes.InviteSent> {
        val graph = LocalAppGraph.current
        val vm: InviteSentViewModel =
            viewModel(
                factory =
                    viewModelFactory {
                        initializer {
                            createSavedStateHandle()
                            // The initializer runs only when no view model exists yet for this
                            // entry, so start() is called once per entry, not on every
                            // recomposition.
                            InviteSentViewModel(graph).also { it.start() }
                        }
                    },
            )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm so the screen receives the same callback across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        InviteSentScreen(state = state, onEvent = onEvent)
    }
}
