/*
 * Holds the team screen's state and turns its events into navigation. load() checks the SET_TEAM
 * gate, then fetches members with invites and removed members included and publishes the converted
 * result through state. onEvent routes row taps to open() with their id.
 */
package com.ixnevel.merchant.feature.team.set_team

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.TeamListMembersInclude
import com.ixnevel.merchant.core.net.gen.TeamMemberList
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SetTeamViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {
    /**
     * Starts as Loading, so the screen shows loading until the gate check or the first fetch
     * replaces it.
     */
    private val ui = MutableStateFlow<Loadable<TeamMemberList>>(Loadable.Loading)
    val state: StateFlow<Loadable<TeamMemberList>> = ui.asStateFlow()

    override fun load() {
        if (refuses(graph, ScreenId.SET_TEAM)) {
            ui.value = Loadable.Failed(ScreenState.AskOwner)
            return
        }
        // A Ready list stays on screen during a retry or refresh; only a Loading or Failed state
        // is reset to Loading before the fetch.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // The fetched result overwrites the state whatever it holds, including a Ready list
            // kept above.
            ui.value = graph.container.team.listMembers(include = listOf(TeamListMembersInclude.Invites, TeamListMembersInclude.Removed))
                .toLoadable(ScreenId.SET_TEAM)
        }
    }

    fun onEvent(e: SetTeamEvent) {
        when (e) {
            is SetTeamEvent.Member -> open(ScreenId.TEAM_MEMBER, e.memberId)
            is SetTeamEvent.Invite -> open(ScreenId.INVITE_MANAGE, e.inviteId)
            SetTeamEvent.InviteSomeone -> open(ScreenId.SET_TEAM_INVITE)
            SetTeamEvent.CashierView -> open(ScreenId.SET_CASHIER_VIEW)
            // Opens the recipient's view of an invitation (TEAM_JOIN).
            SetTeamEvent.InvitePreview -> open(ScreenId.TEAM_JOIN)

            SetTeamEvent.Back -> back()
            SetTeamEvent.Retry -> load()
            SetTeamEvent.SignIn -> signInAgain()
        }
    }
}
