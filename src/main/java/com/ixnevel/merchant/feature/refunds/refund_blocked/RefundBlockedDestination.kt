/*
 * Hooks the refund-blocked screen into the navigation graph. The typed route supplies the payment
 * id, and a factory builds RefundBlockedViewModel from the app graph and starts it. The screen
 * renders the view model's collected state, while NavEffects forwards its effects to the
 * navigator.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked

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

/** Registers [RefundBlockedScreen] for [Routes.RefundBlocked]. */
fun NavGraphBuilder.refundBlockedDestination(nav: AppNavigator) {
  composable<Routes.RefundBlocked> { entry ->
    val route = entry.toRoute<Routes.RefundBlocked>()
    val graph = LocalAppGraph.current
    val vm: RefundBlockedViewModel =
      viewModel(
        factory =
          viewModelFactory {
            initializer {
              createSavedStateHandle()
              // Runs only when no view model exists yet for this back stack entry, so start() is
              // called once per entry rather than on every recomposition.
              RefundBlockedViewModel(graph, route.paymentId).also { it.start() }
            }
          },
      )
    val state by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    // remember(vm) keeps one onEvent reference per view model across recompositions.
    RefundBlockedScreen(state = state, onEvent = remember(vm) { vm::onEvent })
  }
}
