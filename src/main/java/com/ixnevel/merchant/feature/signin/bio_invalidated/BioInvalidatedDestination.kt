/*
 * Registers the bio-invalidated route in the navigation graph and builds its view model inside the
 * composable, using a factory that captures the app graph and a device binding. The factory runs
 * only when the view model store has no instance yet, so start() is called once per view model
 * rather than on every recomposition. State is collected in a lifecycle-aware way and rendered by
 * the screen, while the view model's effects are handed to the navigator.
 */
package com.ixnevel.merchant.feature.signin.bio_invalidated

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Wires [BioInvalidatedViewModel] + [BioInvalidatedScreen] for the [Routes.BioInvalidated] route.
 */
fun NavGraphBuilder.bioInvalidatedDestination(nav: AppNavigator) {
  composable<Routes.BioInvalidated> {
    val context = LocalContext.current.applicationContext
    // Built from the application context and kept across recompositions.
    val binding = remember(context) { DeviceBinding(context) }
    val graph = LocalAppGraph.current
    val vm: BioInvalidatedViewModel =
      viewModel(
        factory =
          viewModelFactory {
            initializer {
              createSavedStateHandle()
              BioInvalidatedViewModel(graph, binding).apply { start() }
            }
          },
      )
    val state by vm.state.collectAsStateWithLifecycle()
    // Effects are handled next to rendering so that navigation requested through onEvent is
    // carried out.
    NavEffects(vm.effects, nav)
    BioInvalidatedScreen(state = state, onEvent = vm::onEvent)
  }
}
