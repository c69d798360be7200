/*
 * Registers the Intro3 route in the navigation graph. The route builds its view model from the app
 * graph, hands the view model's effects to the navigator through NavEffects, and gives the view
 * model's event handler to the slide screen.
 */
package com.ixnevel.merchant.feature.launch.intro_3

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

/**
 * Intro screen 3 destination.
 */
fun NavGraphBuilder.intro3Destination(nav: AppNavigator) {
    composable<Routes.Intro3> {
        val graph = LocalAppGraph.current
        val vm: Intro3ViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The initializer runs only when no view model is stored for this back-stack
                    // entry, so start() fires once per entry rather than on every recomposition.
                    Intro3ViewModel(graph).also { it.start() }
                }
            },
        )
        NavEffects(effects = vm.effects, nav = nav)
        // Keyed on vm, so the screen keeps the same handler reference across recompositions.
        val onEvent = remember(vm) { vm::onEvent }
        Intro3Screen(onEvent = onEvent)
    }
}
