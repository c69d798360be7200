/*
 * Wires the holiday route into the navigation graph. Each visit gets a StlHolidayViewModel built
 * from the app graph; its state drives StlHolidayScreen, and its effects go to the shared
 * navigator.
 */
package com.ixnevel.merchant.feature.settlements.stl_holiday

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

/**
 * Registers the holiday route: builds its ViewModel from the app graph,
 * collects its state and forwards its navigation effects.
 */
fun NavGraphBuilder.stlHolidayDestination(nav: AppNavigator) {
    composable<Routes.StlHoliday> {
        val graph = LocalAppGraph.current
        val factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                // start() sits inside the initializer, so it runs only when the ViewModel is first
                // created, not on recomposition.
                StlHolidayViewModel(graph).also { it.start() }
            }
        }
        val vm: StlHolidayViewModel = viewModel(factory = factory)
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // remember(vm) gives the screen a stable onEvent reference across recompositions.
        StlHolidayScreen(state = state, onEvent = remember(vm) { vm::onEvent })
    }
}
