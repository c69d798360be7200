/*
 * Registers the glossary route: each back stack entry builds a StlGlossaryViewModel from the app
 * graph and starts it once, then feeds its state to StlGlossaryScreen and its effects to the
 * navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_glossary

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

fun NavGraphBuilder.stlGlossaryDestination(nav: AppNavigator) {
    composable<Routes.StlGlossary> {
        val graph = LocalAppGraph.current
        // viewModel keeps the instance for this back stack entry, so this factory block, and with
        // it start(), runs only when the entry has no view model yet, not on every recomposition.
        val vm: StlGlossaryViewModel = viewModel {
            // The saved state handle is created for the entry but not passed to this view model.
            createSavedStateHandle()
            StlGlossaryViewModel(graph).also { it.start() }
        }
        // State collection pauses while the lifecycle is below started.
        val state by vm.state.collectAsStateWithLifecycle()
        // Effects from the view model are passed to the shared navigator here, while screen events
        // go back through onEvent.
        NavEffects(vm.effects, nav)
        StlGlossaryScreen(state, vm::onEvent)
    }
}
