/*
 * Registers the tap education route in the navigation graph. It builds the route's view model from
 * the app graph in the composition and starts it once. It then passes the view model's state to
 * the screen and its effects to the navigator.
 */
package com.ixnevel.merchant.feature.tap.tap_education

import androidx.compose.runtime.getValue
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

fun NavGraphBuilder.tapEducationDestination(nav: AppNavigator) {
    composable<Routes.TapEducation> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                // The saved state handle is set up for the entry but not used by this view model.
                createSavedStateHandle()
                // start() runs inside the initializer, so it runs only when a new view model is
                // created, not on recomposition or on returning to this entry.
                TapEducationViewModel(graph = graph).also { it.start() }
            }
        }
        // The view model is scoped to this back stack entry, so the factory runs only when no
        // instance exists yet.
        val vm: TapEducationViewModel = viewModel(factory = factory)
        val ui by vm.state.collectAsStateWithLifecycle()

        NavEffects(effects = vm.effects, nav = nav)

        TapEducationScreen(state = ui, onEvent = vm::onEvent)
    }
}
