/*
 * Registers the no-account route in the navigation graph: each entry gets a view model built from
 * the app graph, its state is collected with lifecycle awareness and rendered, and its effects
 * drive the navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_no_account

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the screen shown when no payout account is ready for settlements. */
internal fun NavGraphBuilder.stlNoAccountDestination(nav: AppNavigator) {
  composable<Routes.StlNoAccount> {
    val graph = LocalAppGraph.current
    val vm: StlNoAccountViewModel =
      viewModel(factory = viewModelFactory {
        initializer {
          createSavedStateHandle()
          // start sits inside the initializer, so it runs only when the factory creates a new view
          // model, not on every recomposition.
          StlNoAccountViewModel(graph).also { it.start() }
        }
      })
    val state by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    val ui = state
    // Remembering the bound reference per vm keeps the same onEvent instance across
    // recompositions.
    val onEvent = remember(vm) { vm::onEvent }
    StlNoAccountScreen(
      ui,
      onEvent,
    )
  }
}
