/*
 * Registers the contact-changed route in the navigation graph. Each back-stack entry gets a
 * ContactChangedViewModel built from the app graph and started once. Its state is collected for
 * rendering, and its effects are handed to the navigator.
 */
package com.ixnevel.merchant.feature.security.contact_changed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Wires [Routes.ContactChanged] into the navigation graph. */
public fun NavGraphBuilder.contactChangedDestination(nav: AppNavigator) {
    composable<Routes.ContactChanged> {
        val graph = LocalAppGraph.current
        val vm: ContactChangedViewModel =
            viewModel(
                factory =
                    InitializerViewModelFactoryBuilder().apply {
                        // The initializer runs only when this entry's store holds no view model
                        // yet, so start() is not repeated on recomposition or configuration
                        // change.
                        initializer {
                            createSavedStateHandle()
                            ContactChangedViewModel(graph).also { it.start() }
                        }
                    }.build(),
            )
        // Collection pauses while the lifecycle is below STARTED, so the screen does not receive
        // state updates while it is not visible.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        // Remembering the bound reference per view model keeps the callback stable across
        // recompositions.
        ContactChangedScreen(ui, onEvent = remember(vm) { vm::onEvent })
    }
}
