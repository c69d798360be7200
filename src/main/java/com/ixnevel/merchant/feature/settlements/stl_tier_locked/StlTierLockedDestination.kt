/*
 * Registers the tier-locked route so each back-stack entry gets its own view model: UI state flows
 * down to the screen, user events flow back through one handler, and effects are passed on to the
 * navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_locked

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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
 * Composition root for the settlements "tier locked" screen.
 * Reads the graph from [LocalAppGraph], builds StlTierLockedViewModel, collects state, routes effects,
 * and renders StlTierLockedScreen.
 */
fun NavGraphBuilder.stlTierLockedDestination(nav: AppNavigator) = composable(Routes.StlTierLocked::class) {
    val graph = LocalAppGraph.current
    val vm = viewModel<StlTierLockedViewModel>(factory = viewModelFactory {
        initializer {
            // Sets up the saved-state handle for this back-stack entry; the view model itself does not take it.
            createSavedStateHandle()
            // Runs only when the view model is first created for this entry, so start() is not
            // repeated on recomposition or configuration change.
            StlTierLockedViewModel(graph).also { it.start() }
        }
    })
    // Collection pauses while the lifecycle is below STARTED.
    val ui by vm.state.collectAsStateWithLifecycle()
    vm.effects.NavEffects(nav)
    // Remembering the method reference keeps the same handler instance across recompositions for
    // this view model.
    StlTierLockedScreen(ui, remember(vm) { vm::onEvent })
}
