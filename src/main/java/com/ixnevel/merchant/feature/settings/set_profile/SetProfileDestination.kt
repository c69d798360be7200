/*
 * Registers the SetProfile route. On each composition it gets or creates a SetProfileViewModel
 * scoped to the back-stack entry, collects its state, hands its navigation effects to the
 * navigator, and renders SetProfileScreen with that state and an event callback.
 */
package com.ixnevel.merchant.feature.settings.set_profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/**
 * Navigation wiring for SetProfile. The Screen is reached through its ViewModel; effects are
 * consumed here via [NavEffects].
 */
fun NavGraphBuilder.setProfileDestination(nav: AppNavigator) {
    composable<Routes.SetProfile> {
        val graph = LocalAppGraph.current
        // The initializer runs only when this back-stack entry has no ViewModel yet, so start() is
        // called once per entry and not on every recomposition or configuration change.
        val vm: SetProfileViewModel = viewModel(factory = viewModelFactory {
            initializer {
                createSavedStateHandle()
                SetProfileViewModel(graph).also { it.start() }   // started on creation
            }
        })
        val state by vm.state.collectAsStateWithLifecycle()   // lifecycle-aware inside Compose
        NavEffects(vm.effects, nav)                           // consume navigation effects
        val onEvent = remember(vm) { vm::onEvent }            // stable event callback
        SetProfileScreen(state, onEvent)
    }
}
