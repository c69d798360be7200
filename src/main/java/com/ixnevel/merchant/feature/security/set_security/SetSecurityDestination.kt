/*
 * Registers the set-security route: it builds the view model from the app graph, shows its state
 * on the screen, sends screen events back to it and passes its one-off effects to the navigator.
 */
package com.ixnevel.merchant.feature.security.set_security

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

fun NavGraphBuilder.setSecurityDestination(nav: AppNavigator) {
    composable<Routes.SetSecurity> {
        val graph = LocalAppGraph.current
        // The factory runs only when this back-stack entry has no view model yet, so recomposition
        // reuses the instance and start is not called twice.
        val vm: SetSecurityViewModel = viewModel(
            factory = viewModelFactory {
                initializer {
                    createSavedStateHandle()
                    // The view model is started as soon as it is created.
                    SetSecurityViewModel(graph).also { it.start() }
                }
            }
        )
        val loadable by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SetSecurityScreen(state = loadable, onEvent = vm::onEvent)
    }
}
