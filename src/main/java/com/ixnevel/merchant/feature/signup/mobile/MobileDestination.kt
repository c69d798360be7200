/*
 * Registers the mobile-number step as a typed navigation destination: it builds the view model
 * from the app graph, collects its state with lifecycle awareness, forwards its effects to the
 * navigator and renders the screen with the view model's event handler.
 */
package com.ixnevel.merchant.feature.signup.mobile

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

fun NavGraphBuilder.mobileDestination(nav: AppNavigator) = composable<Routes.Mobile> {
    val graph = LocalAppGraph.current
    val factory = viewModelFactory {
        initializer {
            // The saved-state handle is created but the view model only takes the graph.
            createSavedStateHandle()
            // start runs only when the factory creates a new instance, since viewModel reuses the
            // stored one on later recompositions.
            MobileViewModel(graph).also { it.start() }
        }
    }
    val vm: MobileViewModel = viewModel(factory = factory)
    val state by vm.state.collectAsStateWithLifecycle()
    NavEffects(vm.effects, nav)
    MobileScreen(state, vm::onEvent)
}
