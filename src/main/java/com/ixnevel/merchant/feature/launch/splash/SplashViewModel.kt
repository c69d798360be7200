/*
 * Runs the splash boot sequence and exposes its progress as a read-only UI state. load fetches the
 * app config and hands a successful result to proceed, which applies the launch gate, runs the
 * device integrity report and picks the first real screen. Both methods route through leave, which
 * sets the shared left flag before restarting navigation so that later load or retry calls do
 * nothing. Failures that keep the user on the splash are written to ui as a screen state instead.
 */
package com.ixnevel.merchant.feature.launch.splash

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AppPlatform
import com.ixnevel.merchant.core.net.gen.AppConfig
import com.ixnevel.merchant.core.net.gen.DevicesAttestation
import com.ixnevel.merchant.core.net.gen.DevicesAttestationSource
import com.ixnevel.merchant.core.net.gen.DevicesIntegrityRequest
import com.ixnevel.merchant.core.net.gen.DevicesVerdict
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Splash boot orchestration:
 *
 *  1. fetch the app config; a `maintenance` or `not-found` problem, a server fault without
 *     a retry hint, or no connection routes to the matching screen;
 *  2. **launch gate** ([LaunchGate.destination]): any destination other than the optional
 *     update leaves the splash at once;
 *  3. **device integrity check**: a `Fail` verdict routes to the device-rooted screen, a
 *     required update to the mandatory-update screen;
 *  4. **resolve destination**: active session → Home; else a remembered device binding → Login
 *     (returning); else Welcome once a language was chosen, otherwise the first intro screen.
 *     An optional update is opened on top of that destination.
 *
 * Other failures are shown as the splash screen state, from which [retry] starts over.
 */
class SplashViewModel(
    graph: AppGraph,
    private val binding: DeviceBinding,
    private val languageChosen: suspend () -> Boolean,
) : ScreenViewModel(graph) {

    /**
     * Only this class writes ui; observers get the read-only state view of it.
     */
    private val ui = MutableStateFlow(SplashUi())
    val state: StateFlow<SplashUi> = ui.asStateFlow()

    /** Set once navigation has left the splash, so [load] does not run again. */
    private var left = false

    override fun load() {
        if (left) return
        // Resetting to a default SplashUi clears any error from an earlier attempt before the new
        // request starts.
        ui.value = SplashUi()
        viewModelScope.launch {
            // The same version string is passed to LaunchGate.destination in proceed.
            when (val r = graph.container.app.getConfig(AppPlatform.Android, "0.1.0", graph.apiLanguage)) {
                is ApiResult.Ok -> proceed(r.value)
                is ApiResult.Problem -> when {
                    r.code == "maintenance" -> leave(ScreenId.MAINTENANCE)
                    r.code == "not-found" -> leave(ScreenId.NOT_FOUND)
                    // The checks run in order, so a maintenance code wins even at status 503; a
                    // 503 carrying retryAfterSeconds stays on the splash as an error state, while
                    // a 500 with no hint goes to SERVER_ERROR.
                    r.status >= SERVER_FAULT && r.retryAfterSeconds == null -> leave(ScreenId.SERVER_ERROR)
                    else -> ui.value = SplashUi(ScreenStates.of(r, ScreenId.SPLASH.wireframeId))
                }
                // No connection at all has its own screen, which starts the splash again once back online.
                is ApiResult.Offline -> leave(ScreenId.NO_INTERNET)
                else -> ui.value = SplashUi(ScreenStates.of(r, ScreenId.SPLASH.wireframeId))
            }
        }
    }

    private suspend fun proceed(config: AppConfig) {
        // Launch gate: only the optional update lets the boot continue.
        val gate = LaunchGate.destination(config, "0.1.0", graph.now())
        // A null gate and UPDATE_OPTIONAL both continue; gate is kept so the optional update can
        // be opened after the destination is chosen.
        if (gate != null && gate != ScreenId.UPDATE_OPTIONAL) { leave(gate); return }

        // Device integrity check: the verdict and update flag drive the one-time screens.
        val bound = binding.read()
        // When graph.device or its authDevice is null, the integrity report is skipped entirely
        // and resolution goes straight to the destination.
        val attestDevice = graph.device?.authDevice()
        if (attestDevice != null) {
            val integrity = DevicesIntegrityRequest(
                appVersion = attestDevice.appVersion,
                attestation = DevicesAttestation(DevicesAttestationSource.PlayIntegrity),
                checkedAt = graph.now().toString(),
                deviceId = bound.deviceId,
                installId = attestDevice.installId,
                osVersion = attestDevice.os,
            )
            // Any non-Ok result keeps the user on the splash with an error state, and no
            // destination is chosen.
            when (val res = graph.container.devices.reportIntegrityCheck(integrity)) {
                is ApiResult.Ok -> {
                    // Fail is tested before updateRequired, so a failing device that also needs an
                    // update is sent to DEVICE_ROOTED.
                    if (res.value.verdict == DevicesVerdict.Fail) { leave(ScreenId.DEVICE_ROOTED); return }
                    if (res.value.updateRequired) { leave(ScreenId.UPDATE_REQUIRED); return }
                }
                else -> { ui.value = SplashUi(ScreenStates.of(res, ScreenId.SPLASH.wireframeId)); return }
            }
        }

        // Resolve destination: signed-in → Home; returning device → Login; cold start → chooser.
        val destination = when {
            graph.session.signedIn -> ScreenId.HOME
            // A remembered deviceId is used only when no session is active.
            bound.deviceId != null -> ScreenId.LOGIN_RETURNING
            languageChosen() -> ScreenId.WELCOME
            else -> ScreenId.INTRO_1
        }
        leave(destination)
        // This runs after leave, so the update screen opens on top of the chosen destination
        // rather than being replaced by it.
        if (gate == ScreenId.UPDATE_OPTIONAL) {
            open(ScreenId.UPDATE_OPTIONAL)
        }
    }

    /**
     * left is set before restart, so any load that runs after navigation returns at once.
     */
    private fun leave(screen: ScreenId) { left = true; restart(screen) }

    /**
     * After leave has run, retry does nothing, because left is never reset.
     */
    fun retry() = load()

    private companion object {
        const val SERVER_FAULT = 500
    }
}
