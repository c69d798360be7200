/*
 * Registers the pay-amount route: it builds the view model from the app graph and saved state,
 * feeds its collected state to the screen and passes its effects to the navigator.
 */
package com.ixnevel.merchant.feature.accept.pay_amount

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

fun NavGraphBuilder.payAmountDestination(nav: AppNavigator) {
    composable<Routes.PayAmount> {
        val graph = LocalAppGraph.current
        val vm: PayAmountViewModel = viewModel(factory = viewModelFactory {
            initializer {
                // start() runs only when the factory first creates the view model, not on each
                // recomposition.
                PayAmountViewModel(graph, createSavedStateHandle()).also { it.start() }
            }
        })
        // Collection pauses while the lifecycle is below started.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayAmountScreen(ui, vm::onEvent)
    }
}
