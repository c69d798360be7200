/*
 * Registers the Intro2 route: on display it gets or creates an Intro2ViewModel built from the app
 * graph, routes its effects to the navigator and passes its event handler to the screen.
 */
package com.ixnevel.merchant.feature.launch.intro_2

import androidx.compose.runtime.remember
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

fun NavGraphBuilder.intro2Destination(nav: AppNavigator) {
    composable<Routes.Intro2> {
        val graph = LocalAppGraph.current
        val vm = viewModel<Intro2ViewModel>(
            factory = viewModelFactory {
                initializer {
                    // Sets up saved state for the entry; the model itself doesn't take the handle
                    createSavedStateHandle()
                    // start() sits in the initializer, so it runs once per created model, not on
                    // each recomposition.
                    Intro2ViewModel(graph).also { it.start() }
                }
            },
        )
        NavEffects(vm.effects, nav)
        // Keyed on vm so the screen gets the same callback across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        Intro2Screen(onEvent = onEvent)
    }
}
