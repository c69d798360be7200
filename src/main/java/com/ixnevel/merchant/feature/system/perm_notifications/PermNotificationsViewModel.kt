/*
 * Registers the user's notification answer with the backend along with a push token, then leaves
 * the screen. Answered starts register, which sets the state to sending, fetches the auth device
 * and posts the token request. Success clears the state and navigates away, while any other result
 * stores a failure for the screen to show. The last answer is kept so Retry can resend it, and
 * NotNow leaves without registering anything.
 */
package com.ixnevel.merchant.feature.system.perm_notifications

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.DevicesPushProvider
import com.ixnevel.merchant.core.net.gen.DevicesPushTokenRequest
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * `perm_notifications`: a non-blocking prime. Once the user has answered, the
 * answer is registered with the push token, and the screen leaves.
 */
class PermNotificationsViewModel(
    graph: AppGraph,
    private val hasPrevious: Boolean,
) : ScreenViewModel(graph) {
    private val _state = MutableStateFlow(PermNotificationsUi())
    val state: StateFlow<PermNotificationsUi> = _state.asStateFlow()

    /** The granted flag for the retry after a failed registration. */
    private var answer: Boolean? = null

    fun onEvent(event: PermNotificationsEvent) {
        when (event) {
            is PermNotificationsEvent.Answered -> register(event.granted)
            PermNotificationsEvent.NotNow -> leave()
            // Retry does nothing if no answer has been registered yet, because only register sets
            // answer.
            PermNotificationsEvent.Retry -> answer?.let { register(it) }
            PermNotificationsEvent.SignIn -> signInAgain()
            PermNotificationsEvent.Allow -> Unit // nothing to do here; the outcome arrives as Answered
        }
    }

    /** Goes back when there is a previous screen, otherwise restarts at home. */
    private fun leave() {
        if (hasPrevious) back() else restart(ScreenId.HOME)
    }

    private fun register(granted: Boolean) {
        // This guard stops registrations from overlapping: an Answered that arrives while a
        // request is in flight is dropped, not queued.
        if (_state.value.sending) return
        answer = granted
        // Replacing the whole model also clears any earlier failure while the new attempt runs.
        _state.update { PermNotificationsUi(sending = true) }
        viewModelScope.launch {
            val device = graph.device?.authDevice()
            if (device == null) {
                // The request cannot be built without a device, so this ends the attempt with an
                // error. The answer stays set, so Retry tries again with the same flag.
                _state.update { PermNotificationsUi(failure = ScreenState.Error("no-device")) }
                return@launch
            }
            val result = graph.container.devices.registerPushToken(
                DevicesPushTokenRequest(
                    appVersion = device.appVersion,
                    locale = graph.apiLanguage,
                    notificationsEnabled = granted,
                    provider = DevicesPushProvider.Fcm,
                    pushToken = PushSeam.token(device.installId),
                ),
            )
            when (result) {
                is ApiResult.Ok -> {
                    _state.update { PermNotificationsUi() }
                    leave()
                }
                else -> _state.update {
                    // Every result other than Ok becomes a failure mapped with this screen's
                    // wireframe id. The new model has sending set to false by default, so the
                    // buttons are enabled again.
                    PermNotificationsUi(failure = ScreenStates.of(result, ScreenId.PERM_NOTIFICATIONS.wireframeId))
                }
            }
        }
    }
}
