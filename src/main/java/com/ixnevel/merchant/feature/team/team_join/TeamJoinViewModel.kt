/*
 * Drives the Team Join screen, which previews an invite token and accepts it to move on to OTP
 * verification. load() fetches the invite for the current token into the shared ui state, or shows
 * a blank paste form when there is no token. onEvent routes user actions: a pasted code replaces
 * the token, is parked in drafts and reloads; Accept and Decline each launch a coroutine. Shared
 * state lives in ui, token and key, and in the drafts store that later screens read.
 */
package com.ixnevel.merchant.feature.team.team_join

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TeamAcceptInviteRequest
import com.ixnevel.merchant.core.net.gen.TeamJoinDevice
import com.ixnevel.merchant.core.net.gen.TeamJoinFlow
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.clearFlows
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Team Join screen. Reads the parked `InviteLink` token, previews the invite, accepts it into an OTP flow,
 * or lets the user paste a code. `team-invite-unavailable` marks the invite as unavailable.
 * Declining ends the join and returns to Welcome.
 */
class TeamJoinViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(TeamJoinUi())
    val state: StateFlow<TeamJoinUi> = ui.asStateFlow()

    /**
     * Seeded once from a parked InviteLink draft. UseCode can replace it later, and load() and
     * accept() always read this field.
     */
    private var token: String? = graph.drafts.get(InviteLink::class)?.token
    /**
     * Reused across accept attempts until acceptInvite returns Ok or Problem. Any other result
     * keeps the same key for the next try.
     */
    private var key: String? = null

    override fun load() {
        val t = token
        if (t == null) {
            ui.update { it.copy(loaded = Loadable.Ready(null)) }   // no invite parked -> show the paste form
            return
        }
        // Loading is set only when nothing is Ready yet, so a reload leaves the shown preview or
        // paste form in place.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // Ok shows the invite; the Problem code team-invite-unavailable falls back to an empty
            // paste form flagged unavailable. Every other outcome becomes a Failed screen state.
            when (val r = graph.container.team.getInviteByToken(t)) {
                is ApiResult.Ok -> ui.update { it.copy(loaded = Loadable.Ready(r.value), unavailable = false) }
                is ApiResult.Problem -> if (r.code == "team-invite-unavailable") {
                    // The invite is no longer usable -> let the user paste a fresh code.
                    ui.update { it.copy(loaded = Loadable.Ready(null), unavailable = true) }
                } else ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(r, ScreenId.TEAM_JOIN.wireframeId))) }
                else -> ui.update { it.copy(loaded = Loadable.Failed(ScreenStates.of(r, ScreenId.TEAM_JOIN.wireframeId))) }
            }
        }
    }

    fun onEvent(e: TeamJoinEvent) {
        when (e) {
            is TeamJoinEvent.Code -> ui.update { it.copy(code = e.text) }
            TeamJoinEvent.UseCode -> {
                // Trims the text, so "  ab12 " is sent as "ab12". An empty or all-whitespace entry
                // returns without changing anything.
                val code = ui.value.code.trim().ifEmpty { null } ?: return
                token = code
                graph.drafts.put(InviteLink(code))          // park it so a re-entry / resume picks it up too
                ui.update { it.copy(loaded = Loadable.Loading, unavailable = false) }
                // token must be set before this call, because load() reads it rather than the ui
                // code.
                load()
            }
            TeamJoinEvent.Accept -> accept()
            TeamJoinEvent.Decline -> decline()
            TeamJoinEvent.Welcome -> restart(ScreenId.WELCOME)
            TeamJoinEvent.SignIn -> signInAgain()
            TeamJoinEvent.Retry -> { ui.update { it.copy(error = null) }; load() }
        }
    }

    private fun accept() {
        val t = token ?: return
        // Blocks a second tap while a request is in flight, and refuses to accept with no preview
        // shown.
        if (ui.value.accepting || ui.value.preview == null) return
        val k = key ?: UUID.randomUUID().toString().also { key = it }
        ui.update { it.copy(accepting = true, error = null) }
        viewModelScope.launch {
            // Without an auth device the request is never sent. accepting is reset so the user can
            // retry.
            val device = graph.device?.authDevice()
            if (device == null) {
                ui.update { it.copy(accepting = false, error = ScreenState.Error("no-device")) }
                return@launch
            }
            val req = TeamAcceptInviteRequest(device = TeamJoinDevice(device.installId, device.model, device.os), language = graph.apiLanguage)
            when (val r = graph.container.team.acceptInvite(t, k, req)) {
                is ApiResult.Ok -> {
                    key = null                                   // fresh key for the next new flow
                    // Drafts are cleared before the accepted flow is stored, so the OTP screen
                    // finds only this flow.
                    clearFlows(graph.drafts)                    // fresh data plane
                    graph.drafts.put(r.value)                    // the accepted flow -> OTP verify
                    ui.update { it.copy(accepting = false) }
                    open(ScreenId.OTP)
                }
                is ApiResult.Problem -> {
                    key = null
                    // An unavailable invite goes back to the paste form with no error message.
                    // Other problems keep the current preview and show an error.
                    val gone = r.code == "team-invite-unavailable"
                    ui.update {
                        it.copy(
                            accepting = false,
                            unavailable = gone,
                            loaded = if (gone) Loadable.Ready(null) else it.loaded,
                            error = if (gone) null else ScreenStates.of(r, ScreenId.TEAM_JOIN.wireframeId),
                        )
                    }
                }
                else -> ui.update { it.copy(accepting = false, error = ScreenStates.of(r, ScreenId.TEAM_JOIN.wireframeId)) }
            }
        }
    }

    private fun decline() {
        val flow = graph.drafts.get(TeamJoinFlow::class)
        viewModelScope.launch {
            // The server call is made only if a TeamJoinFlow draft exists.
            flow?.let { graph.container.auth.abandonFlow(it.flowId) }   // abandon the pending flow on the server; result ignored
            clearFlows(graph.drafts)
            // Removing the parked token means a later Team Join starts on the paste form.
            graph.drafts.clear(InviteLink::class)
            restart(ScreenId.WELCOME)
        }
    }
}
