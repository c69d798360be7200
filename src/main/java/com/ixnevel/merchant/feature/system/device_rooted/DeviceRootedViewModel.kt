/*
 * Drives the screen shown after a failed integrity check. load() gets the bound device id and
 * reports integrity. A Fail verdict shows the reasons with an optional QR offer. Any other verdict
 * restarts at the splash screen, and errors show a failed board. All screen state sits in one
 * MutableStateFlow, exposed read-only as state. onEvent routes user actions, and a trip to
 * developer options arms a flag so that the next resume reloads exactly once.
 */
package com.ixnevel.merchant.feature.system.device_rooted

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesIntegrity
import com.ixnevel.merchant.core.net.gen.DevicesVerdict
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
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
 * DEVICE_ROOTED — shown when the device fails the integrity check.
 *
 * [DeviceRootedEvent.CheckAgain] re-runs the integrity check,
 * [DeviceRootedEvent.UseQr] hands off to the amount screen.
 */
class DeviceRootedViewModel(
    graph: AppGraph,
    private val boundDeviceId: suspend () -> String?,
) : ScreenViewModel(graph) {
    /**
     * Every result replaces the whole value, so nothing from an earlier result carries into the
     * next one; only the re-check flag update copies the current value.
     */
    private val ui = MutableStateFlow(DeviceRootedUi())
    val state: StateFlow<DeviceRootedUi> = ui.asStateFlow()

    /**
     * Set when the OS panel was opened behind [DeviceRootedEvent.OpenDeveloperOptions],
     * so the next [DeviceRootedEvent.Resumed] re-runs the check.
     */
    private var awaitingReturn = false

    /**
     * Example: the first call finds no Ready board and shows Loading. After a Fail verdict the
     * board is Ready, so CheckAgain keeps it on screen, and a second Fail sets failedAgain to
     * true.
     */
    override fun load() {
        // A re-check keeps the verdict already on screen and only flags the
        // check in flight; a first load shows Loading.
        val keepStanding = ui.value.board is Loadable.Ready
        ui.update { if (keepStanding) it.copy(it.board, true) else it.copy(board = Loadable.Loading) }
        viewModelScope.launch {
            val deviceId = boundDeviceId()
            // A null from reportIntegrity is shown as a Failed board with the "no-device" error.
            // Any result that is neither null nor Ok is mapped through ScreenStates.of against
            // this screen's wireframe id.
            when (val integrity = reportIntegrity(graph, deviceId)) {
                null -> ui.value = DeviceRootedUi(
                    board = Loadable.Failed(ScreenState.Error("no-device")),
                )
                is ApiResult.Ok -> when (integrity.value.verdict) {
                    // The endpoint's own verdict is the authority.
                    DevicesVerdict.Fail -> ui.value = DeviceRootedUi(
                        board = Loadable.Ready(board(integrity.value)),
                        stillUnsafe = keepStanding,
                    )
                    else -> restart(ScreenId.SPLASH) // the device cleared
                }
                else -> ui.value = DeviceRootedUi(
                    board = Loadable.Failed(ScreenStates.of(integrity, ScreenId.DEVICE_ROOTED.wireframeId)),
                )
            }
        }
    }

    /**
     * QR is offered only when the app is signed in and the device can take QR
     * or links; an acceptance block withdraws the offer and is shown instead.
     */
    private suspend fun board(check: DevicesIntegrity): DeviceRootedBoard {
        // Example: signed in with qr false and links true still offers QR; when signed out, the
        // capabilities are never consulted.
        val offerQr = graph.session.signedIn && (check.capabilities.qr || check.capabilities.links)
        var blocked: ScreenState.Blocked? = null
        if (offerQr) {
            val acceptance = graph.container.acceptance.getContext()
            // A failed acceptance lookup, or one that allows acceptance, leaves the offer
            // standing. Only an Ok result that refuses acceptance and carries a block withdraws
            // it.
            if (acceptance is ApiResult.Ok && !acceptance.value.canAccept) {
                val gate = acceptance.value.block
                if (gate != null) {
                    blocked = ScreenStates.blocked(gate.reason, gate.until)
                }
            }
        }
        // The offer and the block never appear together, because the offer is true only when no
        // block was built.
        return DeviceRootedBoard(check.reasons, offerQr && blocked == null, blocked)
    }

    fun onEvent(e: DeviceRootedEvent) {
        when (e) {
            DeviceRootedEvent.CheckAgain, DeviceRootedEvent.Retry -> load()
            DeviceRootedEvent.UseQr -> open(ScreenId.PAY_AMOUNT)
            // This only arms the flag and does not reload now.
            DeviceRootedEvent.OpenDeveloperOptions -> awaitingReturn = true
            // The flag is cleared before reloading, so later resumes with no trip to the panel do
            // not start extra checks.
            DeviceRootedEvent.Resumed -> if (awaitingReturn) {
                awaitingReturn = false
                load()
            }
            DeviceRootedEvent.SignIn -> signInAgain()
        }
    }
}
