/*
 * Registers the PIN-confirm route: it builds the view model from the app graph, collects its state
 * for the screen and sends its one-off effects through the navigator.
 */
package com.ixnevel.merchant.feature.signup.pin_confirm

import androidx.compose.runtime.getValue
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

/** Registers the PIN-confirm destination on the nav graph. */
fun NavGraphBuilder.pinConfirmDestination(nav: AppNavigator) {
    composable<Routes.PinConfirm> {
        val graph = LocalAppGraph.current
        // The factory runs only when the view model is first created for this back-stack entry, so
        // start() is called once rather than on every recomposition.
        val vm: PinConfirmViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    PinConfirmViewModel(graph).also { it.start() }
                }
            },
        )
        // Collection pauses while the entry is below STARTED and resumes when it is visible again.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        PinConfirmScreen(ui, vm::onEvent)
    }
}
