/*
 * Drives the forgot-PIN screen: load starts a passcode reset flow and publishes it as Ready state,
 * and onEvent sends a code or opens a recovery case from that state. Both actions need a Ready
 * state and share the sending flag, so only one request runs at a time. On success each result is
 * stored in graph.drafts before navigating, so the next screen can read it; on failure an error is
 * set on the screen field and the user stays here.
 */
package com.ixnevel.merchant.feature.signin.pin_forgot

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthDeviceInstall
import com.ixnevel.merchant.core.net.gen.AuthSendFlowCodeRequest
import com.ixnevel.merchant.core.net.gen.AuthStartPasscodeResetRequest
import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequest
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequestAccountHint
import com.ixnevel.merchant.core.net.gen.RecoveryOpened
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Forgot-PIN screen: starts a passcode reset flow and sends its code over
 * the flow's first channel, or opens an account recovery case when the
 * user has lost a contact channel.
 */
class PinForgotViewModel(
    graph: AppGraph,
    private val binding: DeviceBinding,
) : ScreenViewModel(graph) {

    /**
     * Single source of UI state; after load, every change goes through change, which only edits
     * Ready content.
     */
    private val ui = MutableStateFlow<Loadable<PinForgotUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<PinForgotUi>> = ui.asStateFlow()

    override fun load() {
        // A retry keeps the current Ready content on screen instead of going back to Loading; only
        // the result of the new request replaces it.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            // Without an auth device no reset request can be built, so the screen fails before any
            // network call.
            val device = graph.device?.authDevice()
            if (device == null) {
                ui.value = Loadable.Failed(ScreenState.Error("no-device"))
                return@launch
            }
            val r = graph.container.auth.startPasscodeReset(
                AuthStartPasscodeResetRequest(
                    device = AuthDeviceInstall(installId = device.installId),
                    deviceId = binding.read().deviceId,
                    language = graph.apiLanguage,
                ),
            )
            // A failed start becomes a whole-screen failure, which Retry handles by calling load
            // again.
            ui.value = if (r is ApiResult.Ok) {
                Loadable.Ready(PinForgotUi(flow = r.value))
            } else {
                r.asFailure(ScreenId.PIN_FORGOT)
            }
        }
    }

    private fun change(f: PinForgotUi.() -> PinForgotUi) {
        // Updates are dropped unless the state is Ready, so a toggle while Loading or Failed has
        // no effect.
        ui.update { if (it is Loadable.Ready) Loadable.Ready(it.value.f()) else it }
    }

    /** Key for opening a recovery case; reused across attempts until a case opens. */
    private var recoveryKey: String? = null

    fun onEvent(e: PinForgotEvent) {
        when (e) {
            PinForgotEvent.SendCode -> sendCode()
            // Each LostContact event flips the lost-channel panel, so two taps close it again.
            PinForgotEvent.LostContact -> change { copy(lostOpen = !lostOpen) }
            is PinForgotEvent.Recover -> recover(e.lost)
            PinForgotEvent.Back -> back()
            PinForgotEvent.Retry -> load()
        }
    }

    private fun recover(lost: RecoveryLostChannel) {
        val cur = (ui.value as? Loadable.Ready)?.value ?: return
        // The sending flag blocks a second request until the first returns, for example on a
        // double tap.
        if (cur.sending) return
        // The key is created once and cleared only on success, so a failed open retried later
        // sends the same key again.
        val key = recoveryKey ?: UUID.randomUUID().toString().also { recoveryKey = it }
        change { copy(sending = true, failure = null) }
        viewModelScope.launch {
            // The bound deviceId is the hint if present, otherwise the install id; if both are
            // missing the hint is null.
            val accountHint = binding.read().deviceId
                ?: graph.device?.authDevice()?.installId
            val r = graph.container.recovery.openCase(
                key,
                RecoveryOpenRequest(
                    accountHint = RecoveryOpenRequestAccountHint(deviceId = accountHint),
                    lost = lost,
                ),
            )
            if (r is ApiResult.Ok) {
                recoveryKey = null
                graph.drafts.put(r.value)
                change { copy(sending = false, lostOpen = false) }
                // The opened case's id goes along as the navigation argument for the recovery
                // screen.
                open(ScreenId.ACCOUNT_RECOVERY, (r.value as RecoveryOpened).caseId)
            } else {
                // Clearing sending here lets the user try again, and the error is tied to this
                // screen's wireframeId.
                change { copy(sending = false, failure = ScreenStates.of(r, ScreenId.PIN_FORGOT.wireframeId)) }
            }
        }
    }

    private fun sendCode() {
        val cur = (ui.value as? Loadable.Ready)?.value ?: return
        if (cur.sending) return
        // Only the first channel in the flow's order is used; an empty order makes the event do
        // nothing.
        val channel = cur.flow.order.firstOrNull() ?: return
        change { copy(sending = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.auth.sendFlowCode(
                cur.flow.flowId,
                AuthSendFlowCodeRequest(channel = channel),
            )
            if (r is ApiResult.Ok) {
                // Keep the flow and its sent challenge for the OTP screen.
                graph.drafts.put(cur.flow)
                graph.drafts.put(r.value)
                change { copy(sending = false) }
                open(ScreenId.OTP)
            } else {
                // On failure the flow stays in state, so another SendCode reuses the same flowId.
                change { copy(sending = false, failure = ScreenStates.of(r, ScreenId.PIN_FORGOT.wireframeId)) }
            }
        }
    }
}
