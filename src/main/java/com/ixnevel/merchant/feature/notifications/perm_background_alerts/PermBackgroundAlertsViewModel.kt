/*
 * Tracks a round trip to the system Settings and, once the screen resumes, reports the device's
 * current background and notification answers to the server by re-registering the push token.
 * onEvent dispatches taps and lifecycle events. OpenSettings arms a flag that the next Resumed
 * consumes, so only a resume that follows Settings triggers a report. report publishes each phase
 * into the ui flow, which the screen reads through state.
 */
package com.ixnevel.merchant.feature.notifications.perm_background_alerts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesPushProvider
import com.ixnevel.merchant.core.net.gen.DevicesPushTokenRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.system.perm_notifications.PushSeam
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

class PermBackgroundAlertsViewModel(
    graph: AppGraph,
    private val phone: PhoneAlertFacts,
    private val hasPrevious: Boolean,
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(PermBackgroundAlertsUi())
    val state: StateFlow<PermBackgroundAlertsUi> = ui.asStateFlow()

    // Set when Settings were opened; the next resume re-reads the OS answer and reports it.
    private var awaitingReturn = false

    fun onEvent(e: PermBackgroundAlertsEvent) {
        when (e) {
            PermBackgroundAlertsEvent.OpenSettings -> {
                awaitingReturn = true
            }
            // A resume without a prior OpenSettings is ignored, and so is a second resume after
            // the first, because the flag is cleared before reporting.
            PermBackgroundAlertsEvent.Resumed -> if (awaitingReturn) {
                awaitingReturn = false
                report()
            }
            PermBackgroundAlertsEvent.NotNow -> leave()
            PermBackgroundAlertsEvent.Retry -> report()
            PermBackgroundAlertsEvent.SignIn -> signInAgain()
        }
    }

    // The cold path (no previous) has nothing on the back stack to pop to — go home, never a dead end.
    private fun leave() = if (hasPrevious) back() else restart(ScreenId.HOME)

    // Re-read the OS background answer and re-register the push token with it.
    private fun report() {
        // Drops a duplicate call while a request is in flight, for example Retry tapped during a
        // resume-triggered report.
        if (ui.value.sending) return
        // Read once before launching, so the same answer decides both the request body and the
        // outcome branch below.
        val allowed = phone.backgroundAllowed()
        ui.update { PermBackgroundAlertsUi(sending = true) }
        viewModelScope.launch {
            val device = graph.device?.authDevice()
            if (device == null) {
                ui.update { PermBackgroundAlertsUi(failure = ScreenState.Error("no-device")) }
                return@launch
            }
            // Register the push token along with the current background and notification answers.
            val report = graph.container.devices.registerPushToken(
                DevicesPushTokenRequest(
                    appVersion = device.appVersion,
                    backgroundAllowed = allowed,
                    locale = graph.apiLanguage,
                    notificationsEnabled = phone.notificationsOn(),
                    provider = DevicesPushProvider.Fcm,
                    pushToken = PushSeam.token(device.installId),
                ),
            )
            when {
                // Worked case: Ok with allowed true resets the state and leaves; Ok with allowed
                // false shows the banner; any other result becomes a failure built from the result
                // and this screen's wireframe id, which also clears sending and re-enables the
                // buttons.
                report is ApiResult.Ok && allowed -> {
                    ui.update { PermBackgroundAlertsUi() }
                    leave()
                }
                report is ApiResult.Ok -> ui.update { PermBackgroundAlertsUi(stillRestricted = true) }
                else -> ui.update {
                    PermBackgroundAlertsUi(failure = ScreenStates.of(report, ScreenId.PERM_BACKGROUND_ALERTS.wireframeId))
                }
            }
        }
    }
}
