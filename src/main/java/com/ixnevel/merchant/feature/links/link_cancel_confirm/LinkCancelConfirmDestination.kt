/*
 * Adds the LinkCancelConfirm route to a navigation graph and wires up its screen. The view model
 * is built from the app graph, its state is collected for rendering, its effects are handed to the
 * navigator, and user events are sent back to it.
 */
package com.ixnevel.merchant.feature.links.link_cancel_confirm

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

fun NavGraphBuilder.linkCancelConfirmDestination(nav: AppNavigator) {
    composable<Routes.LinkCancelConfirm> {
        val graph = LocalAppGraph.current
        val vm: LinkCancelConfirmViewModel =
            viewModel(
                factory =
                    viewModelFactory {
                        initializer {
                            createSavedStateHandle()
                            // Because start is called inside the initializer, it runs only when
                            // the view model is first created, not on every recomposition.
                            LinkCancelConfirmViewModel(graph).also { it.start() }
                        }
                    },
            )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the method reference per view model gives the screen the same callback
        // across recompositions.
        LinkCancelConfirmScreen(
            state = state,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
