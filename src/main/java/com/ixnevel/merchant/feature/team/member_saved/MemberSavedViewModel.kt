/*
 * Shows the member whose role was just saved or, with no saved change, the first teammate who is
 * neither the current user nor an Owner. The saved change is read once at construction. load()
 * then fetches that member and publishes Loading, Ready or Failed through state. onEvent routes
 * navigation, retry and sign-in.
 */
package com.ixnevel.merchant.feature.team.member_saved

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamAssignableRole
import com.ixnevel.merchant.core.net.gen.TeamMemberRoleChanged
import com.ixnevel.merchant.core.net.gen.TeamRole
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MemberSavedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<MemberSavedView?>>(Loadable.Loading)
    val state: StateFlow<Loadable<MemberSavedView?>> = ui.asStateFlow()

    // Read-and-clear the saved-change handoff.
    private val changed: TeamMemberRoleChanged? =
        graph.drafts.get(TeamMemberRoleChanged::class).also { graph.drafts.clear(TeamMemberRoleChanged::class) }

    override fun load() {
        // Leaves an already Ready screen in place during a reload instead of flashing Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // If the member list call fails, the screen shows Failed.
            val memberId = changed?.memberId ?: when (val l = graph.container.team.listMembers()) {
                is ApiResult.Ok -> l.value?.members
                    ?.firstOrNull { !it.isYou && it.role != TeamRole.Owner }?.memberId
                else -> {
                    ui.value = Loadable.Failed(ScreenStates.of(l, ScreenId.MEMBER_SAVED.wireframeId))
                    return@launch
                }
            }
            if (memberId == null) {
                // Ready(null) means there is no member to show, which is not an error.
                ui.value = Loadable.Ready(null)
                return@launch
            }
            ui.value = when (val r = graph.container.team.getMember(memberId)) {
                is ApiResult.Ok -> Loadable.Ready(
                    MemberSavedView(
                        member = r.value,
                        role = when (changed?.role) {
                            TeamAssignableRole.Manager -> TeamRole.Manager
                            TeamAssignableRole.Cashier -> TeamRole.Cashier
                            TeamAssignableRole.Unknown -> TeamRole.Unknown
                            null -> r.value.role
                        },
                        effective = changed?.effective,
                    )
                )
                else -> Loadable.Failed(ScreenStates.of(r, ScreenId.MEMBER_SAVED.wireframeId))
            }
        }
    }

    fun onEvent(e: MemberSavedEvent) {
        when (e) {
            MemberSavedEvent.Team -> open(ScreenId.SET_TEAM)
            MemberSavedEvent.Home -> restart(ScreenId.HOME)
            // Retry reuses the change captured at construction, since the shared copy was already
            // cleared.
            MemberSavedEvent.Retry -> load()
            MemberSavedEvent.SignIn -> signInAgain()
        }
    }
}
