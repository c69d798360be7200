/*
 * Registers the New Complaint route in a navigation graph and connects its view model to the
 * screen. State flows from the view model into ComplaintNewScreen, user actions flow back through
 * onEvent, and one-off effects go to NavEffects, which acts on them with the navigator.
 */
package com.ixnevel.merchant.feature.support.complaint_new

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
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
 * Graph binding for the New Complaint screen; builds its ViewModel from the app graph
 * and starts it once on creation.
 */
fun NavGraphBuilder.complaintNewDestination(nav: AppNavigator) {
    composable<Routes.ComplaintNew> {
        val graph = LocalAppGraph.current
        // The factory runs only when no view model exists yet for this back stack entry, so start
        // is not repeated on recomposition or configuration change.
        val vm: ComplaintNewViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    val vm = ComplaintNewViewModel(graph)
                    vm.start()
                    vm
                }
            },
        )
        // Collection pauses while the screen is below the started lifecycle state.
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(effects = vm.effects, nav = nav)
        // Notify the view model on every resume.
        LifecycleResumeEffect(vm) {
            vm.onEvent(ComplaintNewEvent.Resumed)
            onPauseOrDispose {}
        }
        ComplaintNewScreen(state = state, onEvent = vm::onEvent)
    }
}
