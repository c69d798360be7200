/*
 * Registers the team member route. It reads the member id from the typed route and builds a view
 * model scoped to the back stack entry, starting it inside the factory. It then collects state in
 * a lifecycle-aware way, forwards navigation effects to the navigator, and renders the screen with
 * a stable event callback.
 */
package com.ixnevel.merchant.feature.team.team_member

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Route wiring for [Routes.TeamMember]. */
fun NavGraphBuilder.teamMemberDestination(nav: AppNavigator) {
    composable<Routes.TeamMember> { entry ->
        val id = entry.toRoute<Routes.TeamMember>()
        val graph = LocalAppGraph.current
        val vm = viewModel<TeamMemberViewModel>(
            factory = viewModelFactory {
                // The saved-state handle is created but unused; the member id comes from the route.
                initializer {
                    this.createSavedStateHandle()
                    // start runs inside the initializer, so it runs only when the view model is
                    // first created for this entry, not on recomposition or configuration change.
                    TeamMemberViewModel(graph, id.memberId).also { it.start() }
                }
            },
        )
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember keyed on vm keeps one function reference across recompositions, so the screen
        // is not handed a new lambda each time.
        TeamMemberScreen(ui, remember(vm) { vm::onEvent })
    }
}
