/*
 * Registers the Intro1 route in the navigation graph: it builds the screen's view model from the
 * app graph in a composition local, hands the view model's effects to the navigator, and passes
 * screen events back to the view model.
 */
package com.ixnevel.merchant.feature.launch.intro_1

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

fun NavGraphBuilder.intro1Destination(nav: AppNavigator) {
    composable<Routes.Intro1> {
        val graph = LocalAppGraph.current
        // viewModel() keeps one instance per back-stack entry, so this initializer runs only when
        // the entry has none yet.
        val vm: Intro1ViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // The view model is started once, right after the factory creates it
                Intro1ViewModel(graph).also { it.start() }
            }
        })
        NavEffects(vm.effects, nav)
        // remember(vm) keeps the same callback across recompositions until the view model changes.
        Intro1Screen(remember(vm) { vm::onEvent })
    }
}
