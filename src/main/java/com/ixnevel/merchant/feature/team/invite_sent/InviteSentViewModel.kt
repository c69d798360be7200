/*
 * Works out which team invite to show, fetches it and publishes the result as a Loadable state.
 * The id is read from the draft bag once, at construction. If no id was found there, load falls
 * back to the newest pending invite. onEvent turns page actions into navigation, a reload or a
 * fresh sign-in.
 */
package com.ixnevel.merchant.feature.team.invite_sent

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamInvite
import com.ixnevel.merchant.core.net.gen.TeamInviteResent
import com.ixnevel.merchant.core.net.gen.TeamInviteSent
import com.ixnevel.merchant.core.net.gen.TeamListMembersInclude
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

/** Invite-sent page. Loads the invite by the id held in the draft bag as
 *  TeamInviteSent (or TeamInviteResent). When neither draft is present, the
 *  pending invite with the latest expiry from listMembers is used. */
class InviteSentViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<TeamInvite?>>(Loadable.Loading)
    val state: StateFlow<Loadable<TeamInvite?>> = ui.asStateFlow()

    /** The invite this page renders: TeamInviteSent or TeamInviteResent off
     *  the draft bag, else null → the listMembers fallback in [load]. */
    private var inviteId: String? =
        (graph.drafts.get<TeamInviteSent>()?.inviteId
            ?: graph.drafts.get<TeamInviteResent>()?.inviteId)
            .also {
                // Both draft stamps are spent once read.
                graph.drafts.clear<TeamInviteSent>()
                graph.drafts.clear<TeamInviteResent>()
            }

    override fun load() {
        // A Ready invite stays on screen during a retry; only other states drop back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // If the member list call fails, the screen shows Failed.
            val id = inviteId ?: when (val l = graph.container.team.listMembers(include = listOf(TeamListMembersInclude.Invites))) {
                is ApiResult.Ok -> l.value?.invites?.maxByOrNull { it.expiresAt }?.inviteId
                else -> {
                    ui.value = Loadable.Failed(ScreenStates.of(l, ScreenId.INVITE_SENT.wireframeId))
                    return@launch
                }
            }
            // With no pending invite anywhere, the page becomes Ready with a null value rather
            // than Failed.
            if (id == null) {
                ui.value = Loadable.Ready(null)
                return@launch
            }
            // The resolved id is kept, so a retry fetches the same invite without listing members
            // again.
            inviteId = id
            // Any non-Ok result becomes a failure state tagged with this screen's wireframe id.
            when (val r = graph.container.team.getInvite(id)) {
                is ApiResult.Ok -> ui.value = Loadable.Ready(r.value)
                else -> ui.value = Loadable.Failed(
                    ScreenStates.of(r, ScreenId.INVITE_SENT.wireframeId),
                )
            }
        }
    }

    /**
     * The when is exhaustive over the sealed event type, so a new event needs a branch here.
     */
    fun onEvent(e: InviteSentEvent) = when (e) {
        InviteSentEvent.Team -> open(ScreenId.SET_TEAM)
        InviteSentEvent.InviteAnother -> open(ScreenId.SET_TEAM_INVITE)
        InviteSentEvent.Home -> restart(ScreenId.HOME)
        InviteSentEvent.Retry -> load()
        InviteSentEvent.SignIn -> signInAgain()
    }
}
