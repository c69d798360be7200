/*
 * Loads the signed-in user's membership into a state flow for the screen and turns screen events
 * into navigation or sign-out. load fetches through the app graph's me service, and Retry calls
 * load again. The other events restart the app at a screen, open help, or sign in again.
 */
package com.ixnevel.merchant.feature.team.team_access_revoked

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TeamAccessRevokedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow<Loadable<MeResponse>>(Loadable.Loading)
    val state: StateFlow<Loadable<MeResponse>> = ui.asStateFlow()
    override fun load() {
        // A reload keeps an existing Ready value on screen rather than flashing Loading; any other
        // state is replaced by Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch { ui.value = graph.container.me.getMe().toLoadable(ScreenId.TEAM_ACCESS_REVOKED) }
    }
    fun onEvent(e: TeamAccessRevokedEvent) {
        when (e) {
            TeamAccessRevokedEvent.Continue -> restart(ScreenId.HOME)
            // These steps run in order in one coroutine, so Welcome restarts only after both
            // sign-outs return.
            TeamAccessRevokedEvent.UseAnotherAccount -> viewModelScope.launch { graph.container.auth.signOut(); graph.signOut(); restart(ScreenId.WELCOME) }
            TeamAccessRevokedEvent.GetHelp -> open(ScreenId.SET_HELP)
            TeamAccessRevokedEvent.Retry -> load()
            TeamAccessRevokedEvent.SignIn -> signInAgain()
        }
    }
}
