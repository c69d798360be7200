/*
 * Builds the view for the member-removed success screen from a one-shot draft of the removal
 * result and two network calls. load fetches the device list, which must succeed, then the member
 * list including removed members, which may fail without effect, and resolves the member's name
 * from either. onEvent maps screen events to navigation, sign-in or another load.
 */
package com.ixnevel.merchant.feature.team.member_removed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamListMembersInclude
import com.ixnevel.merchant.core.net.gen.TeamMemberList
import com.ixnevel.merchant.core.net.gen.TeamMemberRemoved
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MemberRemovedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<MemberRemovedView>>(Loadable.Loading)
    val state: StateFlow<Loadable<MemberRemovedView>> = ui.asStateFlow()

    /**
     * Read once at construction and cleared right away, so every later load of this instance
     * reuses the same value while a new instance finds no draft.
     */
    private val removed: TeamMemberRemoved? =
        graph.drafts.get(TeamMemberRemoved::class).also {
            graph.drafts.clear(TeamMemberRemoved::class)
        }

    override fun load() {
        // Content already on screen stays visible while reloading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val devices = graph.container.devices.listDevices()
            // Only a failed device list fails the screen; the member-list call below falls back to
            // null through the safe casts.
            if (devices !is ApiResult.Ok) {
                ui.value = Loadable.Failed(ScreenStates.of(devices, ScreenId.MEMBER_REMOVED.wireframeId))
                return@launch
            }
            // Without a draft, fall back to the most recently removed member.
            val list =
                (graph.container.team.listMembers(
                    include = listOf(TeamListMembersInclude.Removed),
                ) as? ApiResult.Ok)?.value as? TeamMemberList
            val removedRow = list?.removed.orEmpty()
            // Example: with no draft and removed rows whose removedAt values are A < B, the row at
            // B supplies the id.
            val memberId = removed?.memberId ?: removedRow.maxByOrNull { it.removedAt }?.memberId
            // Device owners are checked first; the removed-members row is the fallback.
            val name =
                (devices as ApiResult.Ok).value.items.firstOrNull { it.user.memberId == memberId }?.user?.name
                    ?: removedRow.firstOrNull { it.memberId == memberId }?.name
            ui.value =
                Loadable.Ready(
                    MemberRemovedView(
                        name = name,
                        phones = removed?.devicesSignedOut.orEmpty().mapNotNull { it.label },
                        feeStopsFrom = removed?.deviceFee?.stopsFrom,
                    ),
                )
        }
    }

    fun onEvent(e: MemberRemovedEvent) =
        when (e) {
            MemberRemovedEvent.Team -> open(ScreenId.SET_TEAM)
            MemberRemovedEvent.Home -> restart(ScreenId.HOME)
            MemberRemovedEvent.Retry -> load()
            MemberRemovedEvent.SignIn -> signInAgain()
        }
}
