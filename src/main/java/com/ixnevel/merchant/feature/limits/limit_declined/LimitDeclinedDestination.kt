/*
 * Registers the screen for a declined limit request. The request id comes from the typed route,
 * the view model is built from the app graph and started once, and its state and one-shot effects
 * are then wired to the screen and navigator.
 */
package com.ixnevel.merchant.feature.limits.limit_declined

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

/** Resolves the [LimitDeclinedViewModel] for the declined surface and collects its
 *  one-shot effects via [NavEffects]. */
fun NavGraphBuilder.limitDeclinedDestination(nav: AppNavigator) {
    composable<Routes.LimitDeclined> { entry ->
        val source = entry.toRoute<Routes.LimitDeclined>()
        val container = LocalAppGraph.current
        // The view model is scoped to this back stack entry, so the initializer and start() run
        // once per entry rather than on every recomposition.
        val vm: LimitDeclinedViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    LimitDeclinedViewModel(
                        container,
                        source.limitRequestId,
                    ).also { it.start() }
                }
            },
        )

        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen receives the same callback instance across recompositions.
        val event: (LimitDeclinedEvent) -> Unit = remember(vm) { vm::onEvent }

        LimitDeclinedScreen(state, event)
    }
}
