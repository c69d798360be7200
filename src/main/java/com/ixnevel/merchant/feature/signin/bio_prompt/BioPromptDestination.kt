/*
 * Registers the bio prompt route in the navigation graph. On composition it reuses one
 * DeviceBinding and one started BioPromptViewModel, renders BioPromptScreen from the view model's
 * state, sends screen events back to the view model, and hands its effects to the navigator.
 */
package com.ixnevel.merchant.feature.signin.bio_prompt

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Builds and registers [Routes.BioPrompt]'s destination: it wires [BioPromptViewModel] from the
 * graph, creates this device's [DeviceBinding], collects [BioPromptViewModel.state], and routes
 * effects.
 */
fun NavGraphBuilder.bioPromptDestination(nav: AppNavigator) {
    composable<Routes.BioPrompt> {
        val context = LocalContext.current.applicationContext
        // Keyed on the application context, so recomposition reuses the same binding instead of
        // building a new one.
        val deviceBinding = remember(context) {
            DeviceBinding(context)
        }
        val appGraph = LocalAppGraph.current
        val vm: BioPromptViewModel = viewModel(
            factory = viewModelFactory {
                // The initializer runs only when no view model exists yet for this back-stack
                // entry, so start() fires once per entry, not on each recomposition or
                // configuration change.
                initializer {
                    createSavedStateHandle()
                    BioPromptViewModel(appGraph, deviceBinding).apply { start() }
                }
            },
        )
        // Collection pauses while the lifecycle is below STARTED, so the screen follows state only
        // while visible.
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(vm.effects, nav)
        BioPromptScreen(state = state, onEvent = vm::onEvent)
    }
}
