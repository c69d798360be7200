/*
 * Adds the SetTeamInvite route to the navigation graph. It builds the screen's view model from the
 * app graph taken from the composition. It forwards the view model's effects to the navigator and
 * renders the screen from the view model's state. User events go back to the view model through
 * onEvent.
 */
package com.ixnevel.merchant.feature.team.set_team_invite

import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

fun NavGraphBuilder.setTeamInviteDestination(
    nav: AppNavigator,
) {
    composable<Routes.SetTeamInvite> {
        val graph: AppGraph = LocalAppGraph.current
        // The initializer runs only when no view model exists yet for this back stack entry, so
        // start() is called once per screen instance, not on every recomposition.
        val factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply { addInitializer(clazz = SetTeamInviteViewModel::class, initializer = {
            createSavedStateHandle()
            SetTeamInviteViewModel(graph).also { it.start() }
        }) }.build()
        val vm: SetTeamInviteViewModel = viewModel<SetTeamInviteViewModel>(factory = factory)
        // Collection pauses while the lifecycle is below STARTED, so the screen only reads state
        // while visible.
        val ui: SetTeamInviteUi by vm.state.collectAsStateWithLifecycle()
        NavEffects(
            effects = vm.effects,
            nav = nav
        )
        SetTeamInviteScreen(
            state = ui,
            onEvent = remember(vm) { vm::onEvent }
        )
    }
}
