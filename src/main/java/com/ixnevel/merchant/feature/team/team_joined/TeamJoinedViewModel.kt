/*
 * Loads the signed-in user through getMe into a Loadable state flow that the screen observes, and
 * turns screen events into a reload, a restart or sign-in. The state stays Loading until load
 * runs, and Retry simply calls load again.
 */
package com.ixnevel.merchant.feature.team.team_joined

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// ----- ViewModel -----------------------------------------------------------------------------

/**
 * Team-joined viewmodel: loads the current user via `getMe` and exposes the joined shop's name
 * and the user's role. "Start" restarts the app at the home screen.
 */
internal class TeamJoinedViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only load writes this, and the screen reads it through the read-only state below.
     */
    private val ui = MutableStateFlow<Loadable<TeamJoinedView>>(Loadable.Loading)
    val state: StateFlow<Loadable<TeamJoinedView>> = ui.asStateFlow()

    override fun load() {
        // A repeat load keeps a Ready view on screen while the request runs; any other state is
        // reset to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Only Ok is remapped to the smaller view, keeping its status, replayed and requestId;
            // every other variant passes through unchanged.
            val result: ApiResult<TeamJoinedView> = when (val me = graph.container.me.getMe()) {
                is ApiResult.Ok -> ApiResult.Ok(
                    TeamJoinedView(shop = me.value.shop.name, role = me.value.user.role),
                    me.status,
                    me.replayed,
                    me.requestId,
                )
                is ApiResult.Problem -> me
                is ApiResult.Unknown -> me
                is ApiResult.Offline -> me
                is ApiResult.Invalid -> me
            }
            // The result becomes screen state tagged with TEAM_JOINED.
            ui.value = result.toLoadable(ScreenId.TEAM_JOINED)
        }
    }

    fun onEvent(e: TeamJoinedEvent) = when (e) {
        // Start restarts at HOME instead of navigating forward.
        TeamJoinedEvent.Start -> restart(ScreenId.HOME)
        TeamJoinedEvent.Retry -> load()
        TeamJoinedEvent.SignIn -> signInAgain()
    }
}
