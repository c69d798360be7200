/*
 * Registers the Routes.SetLogout destination. It builds SetLogoutViewModel from the app graph,
 * collects its state with lifecycle awareness, passes its effects to NavEffects with the
 * navigator, and renders SetLogoutScreen wired to onEvent.
 */
package com.ixnevel.merchant.feature.settings.set_logout

import androidx.compose.runtime.getValue
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/** Registers the logout confirmation destination. */
fun NavGraphBuilder.setLogoutDestination(nav: AppNavigator) {
    composable<Routes.SetLogout> {
        val graph = LocalAppGraph.current
        // The factory runs only when this back stack entry holds no view model yet, so start()
        // fires once per entry, not on every recomposition.
        val vm: SetLogoutViewModel = viewModel {
            createSavedStateHandle()
            SetLogoutViewModel(graph).also { it.start() }
        }
        val state by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SetLogoutScreen(state, vm::onEvent)
    }
}
