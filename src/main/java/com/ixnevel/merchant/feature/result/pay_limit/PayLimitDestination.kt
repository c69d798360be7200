/*
 * Registers the pay-limit route: builds its view model from the app graph, renders its state, and
 * hands its effects to the navigator.
 */
package com.ixnevel.merchant.feature.result.pay_limit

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

fun NavGraphBuilder.payLimitDestination(nav: AppNavigator) {
    composable<Routes.PayLimit> {
        val graph = LocalAppGraph.current
        val vm: PayLimitViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The factory runs only when no view model is retained, so start() fires once
                    // per instance, not on every recomposition.
                    PayLimitViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, this keeps one stable event callback instead of a new lambda each
        // recomposition.
        PayLimitScreen(state, remember(vm) { vm::onEvent })
    }
}
