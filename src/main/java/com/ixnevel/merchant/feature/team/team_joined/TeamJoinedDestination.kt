/*
 * Hosts the joined-confirmation route by building the view model from the app graph and collecting
 * its state with lifecycle awareness. It also forwards the view model's navigation effects to the
 * navigator and passes the state and an event callback to the screen.
 */
package com.ixnevel.merchant.feature.team.team_joined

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

/** Registers the joined-confirmation destination, wiring its view model from the app graph. */
fun NavGraphBuilder.teamJoinedDestination(nav: AppNavigator) {
  composable<Routes.TeamJoined> {
    val graph = LocalAppGraph.current
    val factory = viewModelFactory {
      initializer {
        createSavedStateHandle()
        // The initializer runs only when the view model is first created, so start is called once
        // per instance, not on each recomposition.
        TeamJoinedViewModel(graph).apply { start() }
      }
    }
    val vm: TeamJoinedViewModel = viewModel(factory = factory)
    val loadable by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    // Keying remember on vm keeps one callback reference across recompositions, and it is replaced
    // only when the view model changes.
    TeamJoinedScreen(loadable, remember(vm) { vm::onEvent })
  }
}
