/*
 * Runs the launch-config probe again and turns its answer into either a restart or a page state.
 * load() marks the screen as loading or refreshing, then its coroutine writes the outcome into ui,
 * which the screen reads through state. onEvent sends Try again and Retry back through load() and
 * hands Restart and Sign in to the base class. Every result branch assigns a new ServerErrorUi
 * instead of copying the old one, so fields other than board go back to their constructor
 * defaults.
 */
package com.ixnevel.merchant.feature.system.server_error

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.readLaunchConfig
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Asks the launch-config call again to learn why it failed, and the answer decides the page:
 *
 *  - maintenance code   → Maintenance
 *  - a server fault     → 5xx with no `Retry-After`: this screen, showing the trace ID and time
 *  - anything else      → the screen state [ScreenStates.of] picks
 *  - recovered          → Splash
 */
class ServerErrorViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    /**
     * Only this class writes ui. The loading step copies the old value, and every outcome replaces
     * it whole.
     */
    private val ui = MutableStateFlow(ServerErrorUi())
    val state: StateFlow<ServerErrorUi> = ui.asStateFlow()

    override fun load() {
        // A board already shown stays while refreshing; otherwise show the loading state.
        ui.update {
            // When a board is Ready, only the refreshing flag is set on a copy, so the trace ID
            // stays on screen during a retry. Any other board, including Failed, drops back to
            // Loading.
            if (it.board is Loadable.Ready) it.copy(checking = true) else it.copy(board = Loadable.Loading)
        }
        viewModelScope.launch {
            when (val r = graph.readLaunchConfig()) {
                // Recovered — restart the app from Splash.
                is ApiResult.Ok -> restart(ScreenId.SPLASH)

                is ApiResult.Problem -> when {
                    // The code is checked before the status, so a maintenance code wins even when
                    // the status is 5xx.
                    r.code == MAINTENANCE ->
                        restart(ScreenId.MAINTENANCE)
                    // For example, 500 with no Retry-After shows the board, stamped with
                    // graph.now() when the answer arrives. 503 with retryAfterSeconds = 30, or a
                    // 499, goes to the else branch instead.
                    r.status >= SERVER_FAULT && r.retryAfterSeconds == null ->
                        ui.value = ServerErrorUi(
                            board = Loadable.Ready(
                                ServerErrorBoard(
                                    reference = r.problem.traceId,
                                    at = graph.now(),
                                ),
                            ),
                        )
                    else -> failed(ScreenStates.of(r, ScreenId.SERVER_ERROR.wireframeId))
                }

                else -> failed(ScreenStates.of(r, ScreenId.SERVER_ERROR.wireframeId))
            }
        }
    }

    private fun failed(state: ScreenState) {
        ui.value = ServerErrorUi(board = Loadable.Failed(state))
    }

    /** Try again / Retry run the probe again; Restart relaunches from Splash; Sign in signs in again. */
    fun onEvent(e: ServerErrorEvent) {
        when (e) {
            // Both buttons rerun the same probe, so a Ready board shows refreshing instead of a
            // spinner.
            ServerErrorEvent.TryAgain, ServerErrorEvent.Retry -> load()
            ServerErrorEvent.Restart -> restart(ScreenId.SPLASH)
            ServerErrorEvent.SignIn -> signInAgain()
        }
    }

    private companion object {
        /** Problem code that sends the app to the maintenance screen. */
        const val MAINTENANCE = "maintenance"

        /** Lowest status treated as a server fault. */
        const val SERVER_FAULT = 500
    }
}
