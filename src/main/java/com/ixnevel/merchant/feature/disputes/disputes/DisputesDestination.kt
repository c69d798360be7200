/*
 * Registers the disputes inbox destination for `Routes.Disputes`. It creates `DisputesViewModel`
 * through a factory scoped to the back-stack entry. It collects the view model's state in a
 * lifecycle-aware way, sends its navigation effects to the navigator and renders `DisputesScreen`
 * with `onEvent` as the callback.
 */
package com.ixnevel.merchant.feature.disputes.disputes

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

/**
 * Registers the disputes inbox screen on the nav graph and wires its events and navigation
 * effects to the given [AppNavigator].
 */
fun NavGraphBuilder.disputesDestination(nav: AppNavigator) {
    composable<Routes.Disputes> {
        val graph = LocalAppGraph.current
        val vm: DisputesViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // `start()` runs inside the initializer, so it runs only when the view model
                    // is first created and not on recomposition or when the entry is revisited.
                    DisputesViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so state updates are not applied
        // when the screen is not visible.
        val ui by vm.state.collectAsStateWithLifecycle()
        // One-shot effects are handed to the navigator here, not kept as state.
        NavEffects(vm.effects, nav)
        DisputesScreen(ui, vm::onEvent)
    }
}
