/*
 * Drives the tap-to-pay setup screen. load registers the device under a key kept in
 * SavedStateHandle, then checks reports preflight results for the new terminal, and only when tap
 * is allowed does board build a SetupBoard from the registration plus the device facts. Every
 * outcome goes into one MutableStateFlow that the UI reads through state. drafts carries the
 * registration, the check result or the problem to the screens opened from here. onEvent maps user
 * actions to navigation, retry or proceed, and proceed does nothing until a board exists.
 */
package com.ixnevel.merchant.feature.tap.tap_setup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.pay_method.ap1State
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Tap setup. Registers this device as a terminal, reports preflight checks, then shows a board built from the
 * registration and the device facts, with a Continue that reads the board.
 *
 * A failed check opens the matching check screen; `device-not-supported` routes to the unsupported screen;
 * `device-bound-elsewhere` stays on this screen with the problem's text.
 */
class TapSetupViewModel(
    graph: AppGraph,
    // Snapshot of this device: model, Android version and the permission flags.
    private val facts: TapDeviceFacts,
    // Holds the registration key so a retry reuses it instead of minting a new one.
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(TapSetupUi())
    val state: StateFlow<TapSetupUi> = ui.asStateFlow()

    /**
     * The key is read once, at construction. On the first run a random UUID is minted and written
     * to saved state, so every load in this screen's lifetime, including after process recreation,
     * sends the same value to registerTerminal.
     */
    private val key: String = saved.get<String>(KEY) ?: UUID.randomUUID().toString().also { saved[KEY] = it }

    override fun load() {
        // Clears the last failure and refusal text before each attempt, so a Retry never
        // shows a stale message beside the spinner.
        ui.update { it.copy(linking = true, failure = null, refusal = null) }
        viewModelScope.launch {
            // Without an authenticated device, registration is never attempted and the coroutine
            // ends on the "no-device" error.
            val device = graph.device?.authDevice() ?: run {
                ui.update { it.copy(linking = false, failure = ScreenState.Error("no-device")) }
                return@launch
            }
            val r = graph.container.terminals.registerTerminal(key, facts.registration(device))
            when (r) {
                is ApiResult.Ok -> checks(r.value, device.appVersion)
                is ApiResult.Problem -> when (r.code) {
                    "device-not-supported" -> {
                        // The unsupported screen reads the problem from drafts.
                        graph.drafts.put(r)
                        // linking is cleared before navigating, so the screen is not left spinning
                        // if the user comes back to it.
                        ui.update { it.copy(linking = false) }
                        open(ScreenId.TAP_UNSUPPORTED)
                    }
                    "device-bound-elsewhere" -> ui.update { it.copy(linking = false, refusal = r.problem.detail ?: r.problem.title) }
                    else -> ui.update { it.copy(linking = false, failure = ap1State(r, ScreenId.TAP_SETUP.wireframeId)) }
                }
                else -> ui.update { it.copy(linking = false, failure = ap1State(r, ScreenId.TAP_SETUP.wireframeId)) }
            }
        }
    }

    private suspend fun checks(registered: TerminalsRegistered, appVersion: String) {
        // The registration goes into drafts before the check call, so it stays there whatever the
        // check returns.
        graph.drafts.put(registered)
        val r = graph.container.terminals.reportChecks(
            registered.terminal.terminalId,
            facts.checks(TerminalsChecksRequestCheckKind.Preflight, appVersion, graph.now()),
        )
        when (r) {
            is ApiResult.Ok -> when {
                // When tap is allowed, any TerminalsChecksResult left by an earlier failing run is
                // removed from drafts. Setting board is what lets Continue act.
                r.value.tapAllowed -> { graph.drafts.clear(TerminalsChecksResult::class); ui.update { it.copy(linking = false, board = board(registered)) } }
                else -> {
                    graph.drafts.put(r.value)
                    // target is null when the result has no failed check or when tapCheckScreen
                    // maps it to nothing.
                    val target = r.value.failedCheck?.let(::tapCheckScreen)
                    // No failed check to route to → show a "checks-failed" error on this screen.
                    ui.update { it.copy(linking = false, failure = if (target == null) ScreenState.Error("checks-failed") else null) }
                    target?.let { open(it) }
                }
            }
            else -> ui.update { it.copy(linking = false, failure = ap1State(r, ScreenId.TAP_SETUP.wireframeId)) }
        }
    }

    /**
     * The permission flags are read from facts each time the board is built, not taken from the
     * registration. payoutHoldEndsAt is null when there is no hold.
     */
    private fun board(registered: TerminalsRegistered): SetupBoard = SetupBoard(
        model = registered.terminal.model,
        androidVersion = facts.androidVersion(),
        newDevice = registered.isNewDevice,
        educationAcknowledged = registered.tapEducation.acknowledged,
        payoutHoldEndsAt = registered.payoutHold?.endsAt,
        notificationsOn = facts.notificationsOn(),
        locationOn = facts.locationGranted(),
        backgroundOn = facts.backgroundAlertsOn(),
    )

    fun onEvent(e: TapSetupEvent) = when (e) {
        TapSetupEvent.Continue -> proceed()
        TapSetupEvent.Back -> back()
        // Retry reruns the whole load, registration included, with the same key.
        TapSetupEvent.Retry -> load()
        TapSetupEvent.SignIn -> signInAgain()
        TapSetupEvent.TurnOnNotifications -> open(ScreenId.NOTIF_PERMISSION_OFF)
        TapSetupEvent.TurnOnLocation -> open(ScreenId.TAP_LOCATION_OFF)
        TapSetupEvent.FixBackground -> open(ScreenId.PERM_BACKGROUND_ALERTS)
    }

    private fun proceed() {
        // A Continue tapped while loading, or after an error, has no board and is ignored.
        val b = ui.value.board ?: return
        // Education comes first: with acknowledged false, Continue opens TAP_EDUCATION even when a
        // payment session is held.
        if (!b.educationAcknowledged) return open(ScreenId.TAP_EDUCATION)
        // Preparing only when a [PaymentCreated] session is held in drafts; otherwise back to home.
        if (graph.drafts.get(PaymentCreated::class) != null) open(ScreenId.TAP_PREPARING) else restart(ScreenId.HOME)
    }

    private companion object {
        const val KEY = "registerKey"
    }
}
