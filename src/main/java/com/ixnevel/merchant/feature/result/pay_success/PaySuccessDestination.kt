/*
 * Registers the typed PaySuccess route. It reads the payment id from the route, builds a view
 * model scoped to the back-stack entry and renders the screen from its state. Screen events go to
 * onEvent, and one-off effects reach the navigator through NavEffects.
 */
package com.ixnevel.merchant.feature.result.pay_success

import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import androidx.compose.runtime.getValue
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the PaySuccess destination. */
fun NavGraphBuilder.paySuccessDestination(nav: AppNavigator) {
    composable<Routes.PaySuccess> { entry ->
        val paymentId = entry.toRoute<Routes.PaySuccess>().paymentId
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when the entry has no view model yet, so start() is
                // called once per entry and not on each recomposition.
                PaySuccessViewModel(graph, paymentId).also { it.start() }
            }
        }
        val vm: PaySuccessViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PaySuccessScreen(ui, vm::onEvent)
    }
}
