/*
 * Registers the complaint-escalation route: on entry it builds the view model from the app graph,
 * renders its lifecycle-aware state and sends screen events back to it, while its effects are
 * handed to the navigator.
 */
package com.ixnevel.merchant.feature.support.complaint_escalate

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

fun NavGraphBuilder.complaintEscalateDestination(nav: AppNavigator) {
  composable<Routes.ComplaintEscalate> {
    val graph = LocalAppGraph.current
    val vm: ComplaintEscalateViewModel =
      viewModel(factory = viewModelFactory {
        initializer {
          // The handle itself is unused; creating it attaches saved state to this entry.
          createSavedStateHandle()
          // The factory runs only when this back-stack entry has no view model yet, so start is
          // called once per entry rather than on every recomposition.
          ComplaintEscalateViewModel(graph).also { it.start() }
        }
      })
    val state by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    ComplaintEscalateScreen(state = state, onEvent = vm::onEvent)
  }
}
