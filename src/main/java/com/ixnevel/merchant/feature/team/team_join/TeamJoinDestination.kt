/*
 * Adds the team-join route to navigation: it builds the view model from the app graph, collects
 * its UI state with lifecycle awareness, hands its effects to the navigator, and renders the
 * screen with the view model's event handler.
 */
package com.ixnevel.merchant.feature.team.team_join

import androidx.compose.runtime.getValue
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

/** Registers the team-join screen; its view model is built from the app graph. */
public fun NavGraphBuilder.teamJoinDestination(nav: AppNavigator) {
  composable<Routes.TeamJoin> {
    val graph = LocalAppGraph.current
    val vm: TeamJoinViewModel = viewModel<TeamJoinViewModel>(factory = viewModelFactory {
      initializer {
        createSavedStateHandle()
        // The initializer runs only when no view model is yet stored for this back-stack entry, so
        // start() is called once per entry, not on every recomposition.
        TeamJoinViewModel(graph).also { it.start() }
      }
    })
    val state: TeamJoinUi by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    TeamJoinScreen(state, vm::onEvent)
  }
}
