/*
 * Builds the rewards screen's ViewModel from the app graph, renders its state, sends UI events
 * back to it and hands its effects to NavEffects along with the navigator.
 */
package com.ixnevel.merchant.feature.rewards.rewards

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

/** Nav entry for the rewards screen. */
fun NavGraphBuilder.rewardsDestination(nav: AppNavigator) {
    composable<Routes.Rewards> {
        val graph = LocalAppGraph.current
        val vm: RewardsViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when this back-stack entry has no ViewModel yet, so
                // start() is called once per entry rather than on every recomposition.
                RewardsViewModel(graph).apply { start() }
            }
        })
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm so the same method reference is reused across recompositions.
        RewardsScreen(state, remember(vm) { vm::onEvent })
    }
}
