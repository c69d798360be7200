/*
 * Registers the Routes.KycNadraDown destination: a KycNadraDownViewModel built from the app graph
 * feeds its state to KycNadraDownScreen, which sends user events back through onEvent, while
 * one-off effects go to NavEffects with the navigator.
 */
package com.ixnevel.merchant.feature.kyc.kyc_nadra_down

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.kycNadraDownDestination(nav: AppNavigator) {
    composable<Routes.KycNadraDown> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back-stack entry has no view model yet, so start()
        // fires once rather than on every recomposition.
        val vm: KycNadraDownViewModel = viewModel(
            initializer = {
                createSavedStateHandle()
                KycNadraDownViewModel(graph).also { it.start() }
            },
        )
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        KycNadraDownScreen(state, vm::onEvent)
    }
}
