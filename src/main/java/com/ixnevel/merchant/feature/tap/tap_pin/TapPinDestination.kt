/*
 * Adds the TapPin route: each entry builds a TapPinViewModel from the app graph, renders its state
 * through TapPinScreen and routes its effects to the navigator.
 */
package com.ixnevel.merchant.feature.tap.tap_pin

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Nav-side wiring: grab the app graph, build the lifecycle-scoped ViewModel, collect state, handle effects. */
fun NavGraphBuilder.tapPinDestination(nav: AppNavigator) {
    composable<Routes.TapPin> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back stack entry has no ViewModel yet, so start() is
        // called once per entry rather than on every recomposition.
        val vm: TapPinViewModel = viewModel(factory = viewModelFactory { initializer { createSavedStateHandle(); TapPinViewModel(graph).also { it.start() } } })
        // Collection pauses while the entry's lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        TapPinScreen(state, onEvent = vm::onEvent)
    }
}
