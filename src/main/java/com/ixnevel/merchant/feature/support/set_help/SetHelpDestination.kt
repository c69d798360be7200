/*
 * Registers the Routes.SetHelp destination and builds its SetHelpViewModel through a factory that
 * takes the app graph from LocalAppGraph. The screen collects the view model's state in a
 * lifecycle-aware way, sends its effects to the navigator through NavEffects, and reports user
 * actions back through onEvent.
 */
package com.ixnevel.merchant.feature.support.set_help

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
 * Wires [SetHelpViewModel] to [SetHelpScreen] and routes its navigation effects.
 */
fun NavGraphBuilder.setHelpDestination(nav: AppNavigator) {
    composable<Routes.SetHelp> {
        val graph = LocalAppGraph.current
        val vm: SetHelpViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // start() runs inside the initializer, so it is called only when the view
                    // model is first created, not on each recomposition.
                    SetHelpViewModel(graph).also { it.start() }
                }
            },
        )
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the bound reference keyed on vm gives SetHelpScreen the same callback object
        // on every recomposition.
        val onEvent = remember(vm) { vm::onEvent }

        SetHelpScreen(state = state, onEvent = onEvent)
    }
}
