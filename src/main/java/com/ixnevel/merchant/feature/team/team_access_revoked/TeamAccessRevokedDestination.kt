/*
 * Adds the Team Access Revoked route to the navigation graph and connects its screen to a view
 * model built from the app graph. State flows from the view model into the screen, and user events
 * go back through onEvent. Navigation requests pass from the view model's effects into NavEffects.
 */
package com.ixnevel.merchant.feature.team.team_access_revoked

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

/**
 * Registers the Team Access Revoked screen; its view model is built from the
 * [com.ixnevel.merchant.di.AppGraph] provided by [LocalAppGraph].
 */
fun NavGraphBuilder.teamAccessRevokedDestination(nav: AppNavigator) {
    composable<Routes.TeamAccessRevoked> {
        val app = LocalAppGraph.current
        val factory = viewModelFactory {
            // The initializer runs only when no view model exists yet for this back stack entry,
            // so start() is called once per entry, not on every recomposition.
            addInitializer(TeamAccessRevokedViewModel::class) {
                createSavedStateHandle()
                TeamAccessRevokedViewModel(app).also { it.start() }
            }
        }
        val vm: TeamAccessRevokedViewModel = viewModel(factory = factory)
        // Collection stops while the entry's lifecycle is below STARTED, so the screen does not
        // redraw while it is in the background.
        val state by vm.state.collectAsStateWithLifecycle()

        NavEffects(effects = vm.effects, nav = nav)

        // Remembering the method reference keyed on vm gives the screen the same callback object
        // across recompositions.
        TeamAccessRevokedScreen(
            state = state,
            onEvent = remember(vm) { vm::onEvent },
        )
    }
}
