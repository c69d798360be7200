/*
 * Holds the maintenance screen state and decides which board to show. load reads the launch config
 * and then falls back to the acceptance context for signed-in users. Every path ends in one of
 * three ways: a Ready board, a Failed state or a restart at another screen. The private ui flow is
 * the only mutable state, and event handlers either change it directly or rerun load.
 */
package com.ixnevel.merchant.feature.system.maintenance

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceBlockReason
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.AppMaintenance
import com.ixnevel.merchant.core.net.gen.AppMaintenancePhase
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.kit.getHomeOrStart
import com.ixnevel.merchant.feature.system.kit.readLaunchConfig
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Whole-app maintenance gate. Sources: the config's `maintenance` block, a problem answer with
// code "maintenance" (optionally carrying `until`), and the acceptance context's block with
// reason Maintenance. All three converge on one board.
class MaintenanceViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Holds the board's load state and the granted flag; only this class writes to it.
     */
    private val ui = MutableStateFlow(MaintenanceUi())
    val state: StateFlow<MaintenanceUi> = ui.asStateFlow()

    override fun load() {
        // An existing Ready board stays on screen while a reload runs, so a check from a shown
        // board does not flash a loading state.
        if (ui.value.board !is Loadable.Ready) ui.value = ui.value.copy(board = Loadable.Loading)
        viewModelScope.launch {
            // A Problem with any other code, and any non-Ok result, becomes Failed, tagged with
            // this screen's wireframe id.
            when (val r = graph.readLaunchConfig()) {
                is ApiResult.Ok -> fromConfig(r.value)
                // A call answered with the maintenance problem code goes straight to the board.
                is ApiResult.Problem ->
                    if (r.code == MAINTENANCE) ready(fromProblem(r))
                    else ui.value = ui.value.copy(board = Loadable.Failed(ScreenStates.of(r, ScreenId.MAINTENANCE.wireframeId)))
                else -> ui.value = ui.value.copy(board = Loadable.Failed(ScreenStates.of(r, ScreenId.MAINTENANCE.wireframeId)))
            }
        }
    }

    private fun ready(board: MaintenanceBoard) {
        ui.value = ui.value.copy(board = Loadable.Ready(board))
    }

    private suspend fun fromConfig(config: AppConfig) {
        val maintenance = config.maintenance
        if (maintenance != null) {
            ready(board(maintenance))
            return
        }
        // No block in config: a signed-out user starts over, a signed-in one is checked
        // against the acceptance context.
        when {
            // Only the session flag is read here; a signed-out user never reaches the acceptance
            // call.
            !graph.session.signedIn -> restart(ScreenId.SPLASH)
            else -> when (val c = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> {
                    val block = c.value.block
                    // All three conditions must hold: a block whose reason is Maintenance still
                    // restarts at splash when canAccept is true.
                    if (!c.value.canAccept && block != null && block.reason == AcceptanceBlockReason.Maintenance) {
                        // An acceptance block only provides an end time, so startsAt is null, both
                        // lists are empty and notify is off.
                        ready(MaintenanceBoard(MaintenancePhase.Now, null, instant(block.until), emptyList(), emptyList(), false))
                    } else {
                        restart(ScreenId.SPLASH)
                    }
                }
                else -> ui.value = ui.value.copy(
                    board = Loadable.Failed(ScreenStates.of(c, ScreenId.MAINTENANCE.wireframeId)),
                )
            }
        }
    }

    private fun board(m: AppMaintenance): MaintenanceBoard = MaintenanceBoard(
        phase = if (m.phase == AppMaintenancePhase.Scheduled) MaintenancePhase.Soon else MaintenancePhase.Now,
        startsAt = instant(m.startsAt),
        endsAt = instant(m.endsAt),
        paused = m.paused,
        unaffected = m.unaffected,
        notifyAvailable = m.notifyAvailable,
    )

    /**
     * For example, with no readable until and retryAfterSeconds of 120, until becomes graph.now()
     * plus 120 seconds; with neither, until stays null.
     */
    private fun fromProblem(r: ApiResult.Problem): MaintenanceBoard {
        // `until` is read as an ISO instant; failing that, `Retry-After` seconds from now.
        val until = instant(r.textExtension("until"))
            ?: r.retryAfterSeconds?.let { graph.now().plusSeconds(it) }
        return MaintenanceBoard(MaintenancePhase.Now, null, until, emptyList(), emptyList(), false)
    }

    /**
     * A malformed timestamp yields null instead of throwing, so one bad field blanks that time
     * rather than failing the board.
     */
    private fun instant(iso: String?): Instant? =
        if (iso == null) null else runCatching { Instant.parse(iso) }.getOrNull()

    fun onEvent(e: MaintenanceEvent) {
        when (e) {
            MaintenanceEvent.SignIn -> signInAgain()
            // Local screen state only.
            is MaintenanceEvent.Answered -> ui.value = ui.value.copy(alertsOn = e.granted)
            // Notify changes no state and triggers no call.
            MaintenanceEvent.Notify -> Unit
            // Both rerun load, which keeps the current board visible until the new result arrives.
            MaintenanceEvent.CheckAgain, MaintenanceEvent.Retry -> load()
            MaintenanceEvent.BackToHome -> restart(getHomeOrStart(graph))
        }
    }

    private companion object {
        /**
         * Compared with the problem code by exact string equality.
         */
        const val MAINTENANCE = "maintenance"
    }
}
