/*
 * Drives a blocking update screen from two network reads in sequence: the launch config first,
 * then an integrity report for the bound device, which is requested only when the version floor
 * passes. Every outcome lands in one flow that is exposed read-only as state. Each outcome either
 * replaces that flow with a ready board or a failure, or hands off to another screen through
 * restart. Events feed back into load, and a private flag makes a resume after a store visit
 * reload exactly once.
 */
package com.ixnevel.merchant.feature.system.update_required

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.launch.splash.LaunchGate
import com.ixnevel.merchant.feature.system.kit.appVersion
import com.ixnevel.merchant.feature.system.kit.readLaunchConfig
import com.ixnevel.merchant.feature.system.kit.reportIntegrity
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Blocking Update-Required gate. Reads the launch config: below the minimum version it shows the
 * board; otherwise it reports device integrity and either shows the board (update still required)
 * or restarts at the splash screen. A `maintenance` problem routes to the maintenance screen.
 */
class UpdateRequiredViewModel(
    graph: AppGraph,
    /** Supplies the bound device id passed to the integrity report. */
    private val boundDeviceId: suspend () -> String?,
) : ScreenViewModel(graph) {

    /**
     * Only this class writes the flow; observers read it through state, so show, failed and the
     * update in load are the only ways the screen changes.
     */
    private val ui = MutableStateFlow(UpdateRequiredUi())

    /** The ready board, the loading state or the failure. */
    val state: StateFlow<UpdateRequiredUi> = ui.asStateFlow()

    override fun load() {
        // This runs synchronously, before the coroutine starts, so the loading or busy mark is
        // visible before any network result arrives.
        ui.update { current ->
            when (current.board) {
                // Refresh keeps the board visible and marks it busy.
                is Loadable.Ready -> current.copy(checking = true)
                // First entry or a retry: show the loading state.
                else -> current.copy(board = Loadable.Loading)
            }
        }
        viewModelScope.launch {
            when (val r = graph.readLaunchConfig()) {
                is ApiResult.Ok -> {
                    val config = r.value
                    // When the app is below the floor, the board carries minVersion and the
                    // integrity report is never requested; return@launch skips it.
                    if (LaunchGate.before(appVersion, config.minVersion)) {
                        show(UpdateRequiredBoard(appVersion, config.minVersion, config.latestVersion))
                        return@launch
                    }
                    // Version floor passed — ask the integrity check whether this device still needs an update.
                    when (val integrity = reportIntegrity(graph, boundDeviceId())) {
                        // A null result has no ApiResult to map, so it becomes a fixed no-device
                        // error.
                        null -> failed(ScreenState.Error("no-device"))
                        is ApiResult.Ok -> if (integrity.value.updateRequired) {
                            // The minimum is passed as null here because the floor has already
                            // been met, so the board shows only the latest version.
                            show(UpdateRequiredBoard(appVersion, null, config.latestVersion))
                        } else {
                            // No update required any more — this screen no longer applies.
                            restart(ScreenId.SPLASH)
                        }
                        else -> failed(ScreenStates.of(integrity, ScreenId.UPDATE_REQUIRED.wireframeId))
                    }
                }
                is ApiResult.Problem -> {
                    // Maintenance outranks the update prompt.
                    if (r.code == MAINTENANCE) restart(ScreenId.MAINTENANCE) else failed(ScreenStates.of(r, ScreenId.UPDATE_REQUIRED.wireframeId))
                }
                else -> failed(ScreenStates.of(r, ScreenId.UPDATE_REQUIRED.wireframeId))
            }
        }
    }

    /**
     * This builds a fresh UpdateRequiredUi instead of copying the current one, so the busy mark
     * set by a refresh takes its default value again.
     */
    private fun show(board: UpdateRequiredBoard) {
        ui.value = UpdateRequiredUi(board = Loadable.Ready(board))
    }

    /**
     * The whole value is replaced here as well, so a failure after a refresh drops the previously
     * shown board.
     */
    private fun failed(state: ScreenState) {
        ui.value = UpdateRequiredUi(board = Loadable.Failed(state))
    }

    fun onEvent(e: UpdateRequiredEvent) {
        when (e) {
            UpdateRequiredEvent.Retry -> load()
            UpdateRequiredEvent.SignIn -> signInAgain()
            // Remember that the merchant left for the store, so the next resume reloads once.
            UpdateRequiredEvent.OpenStore -> {
                // Nothing is launched here; this only arms the flag that the next Resumed
                // consumes.
                awaitingReturn = true
            }
            // Resuming after a store round-trip reloads once; other resumes are ignored.
            UpdateRequiredEvent.Resumed -> if (awaitingReturn) {
                awaitingReturn = false
                load()
            }
        }
    }

    // Set on OpenStore, consumed by Resumed — a plain field, not state: nothing renders from it.
    private var awaitingReturn = false

    private companion object {
        /**
         * This is compared against ApiResult.Problem.code from the launch-config read only, not
         * against integrity failures.
         */
        const val MAINTENANCE = "maintenance"
    }
}
