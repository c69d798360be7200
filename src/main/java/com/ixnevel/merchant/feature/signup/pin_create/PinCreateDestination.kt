/*
 * Registers the PIN-create route in the navigation graph. State flows from the view model down to
 * PinCreateScreen, user events flow back through onEvent, and one-off effects go to NavEffects
 * with the navigator.
 */
package com.ixnevel.merchant.feature.signup.pin_create

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.pinCreateDestination(nav: AppNavigator) {
    composable<Routes.PinCreate> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this entry's ViewModelStore first creates the view model,
        // so start() is called once rather than on every recomposition or configuration change.
        val factory = viewModelFactory { initializer { createSavedStateHandle(); PinCreateViewModel(graph).also { it.start() } } }
        val vm: PinCreateViewModel = viewModel(factory = factory)
        // Collection pauses while the lifecycle is below STARTED.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PinCreateScreen(state = state, onEvent = vm::onEvent)
    }
}
