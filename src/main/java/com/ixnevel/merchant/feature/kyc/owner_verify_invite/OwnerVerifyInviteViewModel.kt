/*
 * Drives the owner verification invite screen. load reads the link token from the drafts store and
 * fetches the invite. A missing token or an expired link becomes a ready no-invite state instead
 * of a failure. onEvent routes consent, start, retry and navigation events. begin needs consent
 * and a token, sends the start request with the device install id, stores the result in drafts and
 * reloads. All state changes go through the single ui flow, which is exposed read-only as state.
 */
package com.ixnevel.merchant.feature.kyc.owner_verify_invite

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStartRequest
import com.ixnevel.merchant.core.net.gen.KycOwnerVerificationStartRequestDevice
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owner verify invite. Reads the invite behind the link token, then starts
 * owner verification once the owner has consented.
 */
class OwnerVerifyInviteViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(OwnerVerifyUi())
    val state: StateFlow<OwnerVerifyUi> = ui.asStateFlow()

    /**
     * The token is read from drafts on every call, so load and begin always use the link stored at
     * that moment. Null means no link.
     */
    private fun token(): String? = graph.drafts[OwnerVerificationLink::class]?.token

    override fun load() {
        val token = token()
        if (token == null) {
            // No token → the no-link state.
            ui.update { it.copy(loaded = Loadable.Ready(OwnerVerifyData(null, OwnerNoInvite.NoLink))) }
            return
        }
        viewModelScope.launch {
            val r = graph.container.kyc.getOwnerVerification(token)
            val loaded: Loadable<OwnerVerifyData> = when (r) {
                is ApiResult.Ok -> Loadable.Ready(OwnerVerifyData(r.value))
                is ApiResult.Problem ->
                    if (r.code == "kyc-owner-link-expired") {
                        // Only this problem code is treated as an expected outcome. Every other
                        // problem or result ends in Failed with a screen state.
                        Loadable.Ready(OwnerVerifyData(null, OwnerNoInvite.Expired))
                    } else {
                        Loadable.Failed(ScreenStates.of(r, ScreenId.OWNER_VERIFY_INVITE.wireframeId))
                    }
                else -> Loadable.Failed(ScreenStates.of(r, ScreenId.OWNER_VERIFY_INVITE.wireframeId))
            }
            // Only the loaded slot is replaced, so consent, starting and failure survive a reload.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: OwnerVerifyEvent) {
        when (e) {
            is OwnerVerifyEvent.Consent -> ui.update { it.copy(consent = e.agreed) }
            OwnerVerifyEvent.Start -> begin()
            OwnerVerifyEvent.NotMe -> open(ScreenId.SET_HELP)
            OwnerVerifyEvent.Close -> restart(ScreenId.WELCOME)
            // A non-null failure means the last start attempt failed, so Retry repeats begin.
            // Otherwise the load is retried.
            OwnerVerifyEvent.Retry ->
                if (ui.value.failure != null) begin() else load()
            OwnerVerifyEvent.SignIn -> signInAgain()
        }
    }

    private fun begin() {
        val s = ui.value
        val token = token() ?: return
        // starting blocks a second request while one is in flight. Without consent nothing is
        // sent.
        if (s.starting || !s.consent) return
        // The old failure is cleared here, so after a successful start a later Retry reloads
        // instead of starting again.
        ui.update { it.copy(starting = true, failure = null) }
        viewModelScope.launch {
            val device = graph.device?.authDevice()
            if (device == null) {
                // A missing auth device is reported as a local error, and no request is sent.
                ui.update { it.copy(starting = false, failure = ScreenState.Error("no-device")) }
                return@launch
            }
            val body = KycOwnerVerificationStartRequest(
                consent = true,
                device = KycOwnerVerificationStartRequestDevice(device.installId),
            )
            when (val r = graph.container.kyc.startOwnerVerification(token, body)) {
                is ApiResult.Ok -> {
                    graph.drafts.put(r.value)
                    ui.update { it.copy(starting = false) }
                    load() // re-reads the invite
                }
                is ApiResult.Problem ->
                    ui.update { it.copy(starting = false, failure = ScreenStates.of(r, ScreenId.OWNER_VERIFY_INVITE.wireframeId)) }
                else ->
                    ui.update { it.copy(starting = false, failure = ScreenStates.of(r, ScreenId.OWNER_VERIFY_INVITE.wireframeId)) }
            }
        }
    }
}
