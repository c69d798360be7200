/*
 * Registers the login-methods route on the navigation graph. On entry it builds the login-methods
 * view model from the app graph and starts it once. It then renders its state and passes its
 * effects stream and the navigator to NavEffects.
 */
package com.ixnevel.merchant.feature.security.set_login_methods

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

/**
 * Thin wrapper: assemble `SetLoginMethodsViewModel` from the live graph,
 * pump effects and render.
 */
fun NavGraphBuilder.setLoginMethodsDestination(nav: AppNavigator) {
    composable<Routes.SetLoginMethods> {
        val graph = LocalAppGraph.current
        val vm: SetLoginMethodsViewModel = viewModel(
            factory = viewModelFactory {
                // This runs only when the entry has no view model yet, so start() is not repeated
                // on recomposition.
                initializer {
                    createSavedStateHandle()
                    SetLoginMethodsViewModel(graph = graph).also { it.start() }
                }
            },
        )
        // The lifecycle-aware collection stops while the screen is not started, and the last state
        // stays shown.
        val ui: SetLoginMethodsUi by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SetLoginMethodsScreen(ui, vm::onEvent)
    }
}
