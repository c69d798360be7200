/*
 * Registers the Shift Closed route. It builds and starts its ViewModel, collects state with
 * lifecycle awareness, passes effects to NavEffects, and renders ShiftClosedScreen.
 */
package com.ixnevel.merchant.feature.home.shift_closed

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

/**
 * Nav wiring for the Shift Closed screen, backed by `ShiftClosedViewModel`.
 */
fun NavGraphBuilder.shiftClosedDestination(nav: AppNavigator) {
  composable<Routes.ShiftClosed> {
    val graph = LocalAppGraph.current
    val vm: ShiftClosedViewModel = viewModel(
      factory = viewModelFactory {
        initializer {
          createSavedStateHandle()
          // start() sits inside the initializer, so it runs only when the ViewModel is first
          // created, not on every recomposition.
          ShiftClosedViewModel(graph).apply { start() }
        }
      },
    )
    val state by vm.state.collectAsStateWithLifecycle()

    NavEffects(vm.effects, nav)

    // Keyed on vm, the same callback instance survives recompositions instead of a new method
    // reference being made each time.
    val onEvent: (ShiftClosedEvent) -> Unit = remember(vm) { vm::onEvent }

    ShiftClosedScreen(
      state = state,
      onEvent = onEvent,
    )
  }
}
