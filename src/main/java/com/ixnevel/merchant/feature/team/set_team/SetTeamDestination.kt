/*
 * Registers the SetTeam route: the composable builds a SetTeamViewModel from the current app graph
 * and starts it. It then collects the view model's state for SetTeamScreen and hands its effects
 * and the navigator to NavEffects, so navigation the view model asks for reaches the app
 * navigator.
 */
package com.ixnevel.merchant.feature.team.set_team

import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.screen.NavEffects

// Set team: team home. Gated via refuses(SET_TEAM) → AskOwner when refused.
// Members, invites and removed members come from TeamRepository.listMembers;
// rows route to team member detail (TEAM_MEMBER), pending invite manage
// (INVITE_MANAGE), InviteSomeone (SET_TEAM_INVITE), the Cashier-view surface
// (SET_CASHIER_VIEW) and the recipient invitation preview (TEAM_JOIN).
fun NavGraphBuilder.setTeamDestination(nav: AppNavigator) {
    composable<Routes.SetTeam> {
        val graph = LocalAppGraph.current
        val vm: SetTeamViewModel = viewModel(
            factory = InitializerViewModelFactoryBuilder().apply {
                // The initializer runs only when no SetTeamViewModel is stored for this back stack
                // entry, so start() fires once per entry rather than on every recomposition.
                initializer {
                    createSavedStateHandle()
                    SetTeamViewModel(graph).also { it.start() }
                }
            }.build(),
        )
        // Collection pauses while the lifecycle is below STARTED.
        val ui by vm.state.collectAsStateWithLifecycle()
        NavEffects(vm.effects, nav)
        SetTeamScreen(state = ui, onEvent = vm::onEvent)
    }
}
