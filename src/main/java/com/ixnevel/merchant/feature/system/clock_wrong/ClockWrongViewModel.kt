/*
 * Fetches the launch config and compares its server time with graph.now() to decide whether the
 * clock-warning board should show. load marks loading, then publishes a ClockBoard, restarts
 * through Splash when the skew is within limits or the time is unparseable, restarts to
 * Maintenance on that problem code, or publishes a Failed board. onEvent feeds user actions back
 * into load or sign-in.
 */
package com.ixnevel.merchant.feature.system.clock_wrong

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.readLaunchConfig
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Duration
import java.time.Instant
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.ixnevel.merchant.core.repo.ScreenState

/** Shows the clock board when the phone clock is skewed against the server; otherwise restarts through Splash. */
class ClockWrongViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(ClockWrongUi())
    val state: StateFlow<ClockWrongUi> = ui.asStateFlow()
    /**
     * Set when the user leaves for settings, so only the next Resumed reloads; later resumes are
     * ignored until settings is opened again.
     */
    private var awaitingReturn = false

    override fun load() {
        // A board already shown stays visible with a refresh flag instead of being swapped for a
        // loading state.
        ui.update { if (it.board is Loadable.Ready) it.copy(checking = true) else it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            when (val r = graph.readLaunchConfig()) {
                is ApiResult.Ok -> {
                    // Compare the server clock to the phone's; a >300 s skew means the clock is wrong.
                    val server = runCatching { Instant.parse(r.value.serverTime) }.getOrNull()
                    val phone = graph.now()
                    // abs makes skew in either direction count: server 12:00:00 and phone 12:05:01
                    // give 301 s, which shows the board, while exactly 300 s does not.
                    if (server != null && (abs(Duration.between(server, phone).seconds) > 300)) {
                        ui.value = ClockWrongUi(board = Loadable.Ready(ClockBoard(phone, server)))
                    } else {
                        // Clock is fine after all → re-run through Splash to take the right branch.
                        restart(ScreenId.SPLASH)
                    }
                }
                is ApiResult.Problem -> if (r.code == "maintenance") restart(ScreenId.MAINTENANCE)
                else failed(ScreenStates.of(r, ScreenId.CLOCK_WRONG.wireframeId))
                else -> failed(ScreenStates.of(r, ScreenId.CLOCK_WRONG.wireframeId))
            }
        }
    }

    private fun failed(s: ScreenState) { ui.value = ClockWrongUi(board = Loadable.Failed(s)) }

    fun onEvent(e: ClockWrongEvent) { when (e) {
        ClockWrongEvent.OpenSettings -> { awaitingReturn = true }
        ClockWrongEvent.Resumed -> { if (awaitingReturn) { awaitingReturn = false; load() } }
        ClockWrongEvent.Retry -> load()
        ClockWrongEvent.SignIn -> signInAgain()
    } }

    private companion object { const val MAINTENANCE = "maintenance" }
}
