/*
 * Registers the composable destination for the failed-payment route. It reads the payment id from
 * the back-stack entry, builds a PayFailedViewModel through a factory, and passes its state,
 * navigation effects and event handler to PayFailedScreen.
 */
package com.ixnevel.merchant.feature.result.pay_failed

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

fun NavGraphBuilder.payFailedDestination(nav: AppNavigator) {
    composable<Routes.PayFailed> { entry ->
        val r = entry.toRoute<Routes.PayFailed>()
        val g = LocalAppGraph.current
        val fresh = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The factory runs only when no view model exists yet for this back-stack entry,
                // so start() is called once per entry, not on every recomposition.
                PayFailedViewModel(g, r.paymentId).also { it.start() }
            }
        }
        val vm: PayFailedViewModel = viewModel(factory = fresh)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PayFailedScreen(ui, remember(vm) { vm::onEvent })
    }
}
