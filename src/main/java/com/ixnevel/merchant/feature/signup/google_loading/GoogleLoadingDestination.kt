/*
 * Registers the Routes.GoogleLoading destination. It builds a GoogleLoadingViewModel through a
 * factory that reads the app graph from LocalAppGraph, and feeds the view model's state into
 * GoogleLoadingScreen. The screen's events go back to vm.onEvent, and vm.effects is passed to
 * NavEffects together with the navigator.
 */
package com.ixnevel.merchant.feature.signup.google_loading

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

/** Navigation destination for the Google loading screen. */
fun NavGraphBuilder.googleLoadingDestination(nav: AppNavigator) {
    composable<Routes.GoogleLoading> {
        val graph = LocalAppGraph.current
        // The view model is built from the app graph and started once on creation
        val vm = viewModel<GoogleLoadingViewModel>(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    GoogleLoadingViewModel(graph).also { it.start() }
                }
            }
        )
        // Collects state only while the lifecycle is at least STARTED, and recomposes whenever it
        // changes.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Keyed on vm, so the screen gets the same callback object across recompositions until the
        // view model changes.
        val onEvent = remember(vm) { vm::onEvent }
        GoogleLoadingScreen(ui, onEvent)
    }
}
