/*
 * Registers the team-removal confirmation route by building its view model from the app graph,
 * then wiring the view model's state, navigation effects and event handler into the screen.
 */
package com.ixnevel.merchant.feature.team.team_remove_confirm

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

fun NavGraphBuilder.teamRemoveConfirmDestination(nav: AppNavigator) {
    composable<Routes.TeamRemoveConfirm> {
        val graph = LocalAppGraph.current
        val vm: TeamRemoveConfirmViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() sits inside the initializer, so it runs only when a new view model
                    // is created for this back-stack entry, not on every recomposition.
                    TeamRemoveConfirmViewModel(graph).apply { start() }
                }
            }
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm so the screen gets the same handler reference across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        TeamRemoveConfirmScreen(state = ui, onEvent = onEvent)
    }
}
