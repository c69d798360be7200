/*
 * Drives the screen shown when notifications are off. Events update a single UI state flow. Once
 * the user has gone to settings and comes back with notifications enabled, it fetches a push token
 * and registers it with the devices API. Success or a missing token marks the state done and pops
 * back, while an API failure keeps the screen and stores an error for Retry.
 */
package com.ixnevel.merchant.feature.notifications.notif_permission_off

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesPushProvider
import com.ixnevel.merchant.core.net.gen.DevicesPushTokenRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotifPermissionOffViewModel(
    graph: AppGraph,
    private val pushToken: suspend () -> String?, /* suspending source of the push token; null when none is available */
) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(NotifOffUi())
    val state: StateFlow<NotifOffUi> = ui.asStateFlow()

    /* OPEN SETTINGS arms the awaiting flag so that the next resume with notifications
     * enabled registers the push token. NOT NOW simply pops back. */
    fun onEvent(e: NotifPermissionOffEvent) {
        when (e) {
            NotifPermissionOffEvent.OpenSettings -> ui.update { it.copy(awaiting = true, error = null) }
            NotifPermissionOffEvent.NotNow -> back()
            is NotifPermissionOffEvent.Resumed -> if (e.enabled && ui.value.awaiting) register()
            NotifPermissionOffEvent.Retry -> register()
            NotifPermissionOffEvent.SignIn -> signInAgain()
        }
    }

    private fun register() {
        // Drops calls while a request is in flight, so a double Retry or a resume during Retry
        // sends only one request.
        if (ui.value.registering) return
        ui.update { it.copy(registering = true, error = null) }
        viewModelScope.launch {
            val token = pushToken()
            /* No token available: finish and pop back. */
            if (token == null) {
                ui.update { it.copy(awaiting = false, registering = false, done = true) }
                back()
                return@launch
            }
            // Falls back to an empty version string when there is no device or it reports no
            // version.
            val appVersion = graph.device?.authDevice()?.appVersion ?: ""
            val response = graph.container.devices.registerPushToken(
                DevicesPushTokenRequest(
                    appVersion,
                    null,
                    graph.apiLanguage,
                    true,
                    DevicesPushProvider.Fcm,
                    token,
                ),
            )
            if (response is ApiResult.Ok) {
                ui.update { it.copy(awaiting = false, registering = false, done = true) }
                back()
            } else {
                // Awaiting stays set on failure, so a later resume with notifications enabled also
                // registers again.
                ui.update { it.copy(registering = false, error = j10FailureOf(response, ScreenId.NOTIF_PERMISSION_OFF)) }
            }
        }
    }
}
