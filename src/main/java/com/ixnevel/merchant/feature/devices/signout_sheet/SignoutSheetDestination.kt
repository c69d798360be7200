/*
 * Registers the signout sheet route: it obtains a view model, collects its state lifecycle-aware,
 * hands navigation effects to the navigator, and renders the screen with an event callback.
 */
package com.ixnevel.merchant.feature.devices.signout_sheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the signout sheet route. The [SignoutSheetViewModel] is built
 * from the current [com.ixnevel.merchant.di.AppGraph] and started when it is
 * created.
 */
internal fun NavGraphBuilder.signoutSheetDestination(nav: AppNavigator) {
    composable<Routes.SignoutSheet> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The initializer runs only when no view model exists for this back-stack entry,
                // so start() runs once per entry, not on each recomposition.
                SignoutSheetViewModel(graph).also { it.start() }
            }
        }
        val vm: SignoutSheetViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the bound reference keeps the callback stable across recompositions while vm
        // is unchanged.
        val onEvent = remember(vm) { vm::onEvent }
        SignoutSheetScreen(state = ui, onEvent = onEvent)
    }
}
