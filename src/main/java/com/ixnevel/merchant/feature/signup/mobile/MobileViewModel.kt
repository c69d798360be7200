/*
 * Drives the mobile-number screen as a Loadable<MobileUi> state flow. load() reads the cached flow
 * reference to choose between login mode and flow mode. onEvent turns input into state edits or a
 * call to submit(). submit() checks the number locally, marks the state as sending, then either
 * attaches the number to the current sign-up/join flow or starts a new login flow, and opens the
 * OTP screen on success. Edits from events go through ready(), so they do nothing until load() has
 * produced a Ready value.
 */
package com.ixnevel.merchant.feature.signup.mobile

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthSetFlowContactRequest
import com.ixnevel.merchant.core.net.gen.AuthStartLoginRequest
import com.ixnevel.merchant.core.net.gen.AuthStartLoginRequestConsents
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestConsents
import com.ixnevel.merchant.core.net.gen.AuthStepStatus
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.ChipKind
import com.ixnevel.merchant.feature.signup.kit.FlowKind
import com.ixnevel.merchant.feature.signup.kit.chipsFor
import com.ixnevel.merchant.feature.signup.kit.clearFlows
import com.ixnevel.merchant.feature.signup.kit.failedLoad
import com.ixnevel.merchant.feature.signup.kit.flowRef
import com.ixnevel.merchant.feature.signup.kit.typedMobile
import com.ixnevel.merchant.feature.signup.kit.wireMobile
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Mobile number screen: collects the number, then either attaches it to the current
 *  sign-up/join flow or starts a login flow with it. */
class MobileViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts as Loading. load() replaces it with Ready, or with the failure state built by
     * failedLoad.
     */
    private val ui = MutableStateFlow<Loadable<MobileUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<MobileUi>> = ui.asStateFlow()
    /**
     * Applies the change only when the current value is Ready. Loading and failure states pass
     * through untouched, so edits made before a successful load are dropped.
     */
    private fun ready(change: (MobileUi) -> MobileUi) = ui.update { c -> if (c is Loadable.Ready) Loadable.Ready(change(c.value)) else c }

    override fun load() {
        viewModelScope.launch {
            val ref = flowRef(graph.drafts)
            // Only SIGNUP and JOIN flows count as a flow. A missing reference or any other kind
            // puts the screen in login mode.
            val hasFlow = ref != null && (ref!!.kind == FlowKind.SIGNUP || ref.kind == FlowKind.JOIN)
            // no sign-up/join flow: the screen works in login mode
            if (!hasFlow) { ui.update { val c = (it as? Loadable.Ready)?.value; val n = c?.copy(login = true, chips = emptyList(), emailVerified = false)
                ?: MobileUi(login = true); Loadable.Ready(n) }; return@launch }
            // The flow is fetched again so the chips and the verified flag reflect its current
            // steps.
            val f = graph.container.auth.getFlow(ref!!.flowId)
            if (f is ApiResult.Ok) {
                val chips = chipsFor(f.value.order, f.value.steps, ChipKind.MOBILE)
                // True when any step on the Email channel has status Verified, for example an
                // email already confirmed earlier in the flow.
                val verified = f.value.steps.any { it.channel == AuthChannel.Email && it.status == AuthStepStatus.Verified }
                // An existing Ready value is copied, so the typed number and error flags survive a
                // Retry. Only login, chips and emailVerified are replaced.
                ui.update { val c = (it as? Loadable.Ready)?.value; val n = (c?.copy(login = false, chips = chips, emailVerified = verified)
                    ?: MobileUi(login = false, chips = chips, emailVerified = verified)); Loadable.Ready(n) }
            } else ui.value = failedLoad(f, ScreenId.MOBILE)
        }
    }

    fun onEvent(e: MobileEvent) {
        when (e) {
            is MobileEvent.Changed -> ready { it.copy(mobile = typedMobile(e.text), required = false, invalid = false, known = false, other = false, failure = null) }
            MobileEvent.UseDifferent -> ready { it.copy(mobile = "", required = false, invalid = false, known = false, other = false, failure = null) }
            MobileEvent.Send -> submit(forceLogin = null)
            // Forces the login path even in sign-up mode, which lets a number reported as
            // registered be used to sign in.
            MobileEvent.LoginWithNumber -> submit(forceLogin = true)
            MobileEvent.Back -> {
                // login mode (or nothing loaded yet) goes back; sign-up restarts at Welcome
                if ((ui.value as? Loadable.Ready)?.value?.login != false) back() else restart(ScreenId.WELCOME)
            }
            MobileEvent.Retry -> load()
            MobileEvent.SignIn -> signInAgain()
        }
    }

    private fun submit(forceLogin: Boolean?) {
        val s = (ui.value as? Loadable.Ready)?.value ?: return
        if (s.sending) return                                        // single-flight
        // Checks run in order: a blank number sets required, and a number that can't be converted
        // sets invalid. Neither case sends a request.
        if (s.mobile.isBlank()) { ready { it.copy(required = true) }; return }
        // wire form of the typed number; null when it can't be converted
        val wire = wireMobile(s.mobile) ?: run { ready { it.copy(invalid = true) }; return }
        // A null forceLogin falls back to the screen's mode.
        val auth = forceLogin ?: s.login
        // Set before the coroutine starts, so a second submit arriving meanwhile returns early at
        // the sending check.
        ready { it.copy(required = false, invalid = false, known = false, other = false, sending = true, failure = null) }
        viewModelScope.launch {
            // Without an auth device neither request can be made. The screen shows a failure with
            // the no-device code instead.
            val device = graph.device?.authDevice(); if (device == null) { ready { it.copy(sending = false, failure = ScreenState.Error("no-device")) }; return@launch }
            val r = if (!auth) {                                      // register: attach the number to the current flow
                // If the flow reference has vanished since load, the user is restarted at Welcome.
                val ref = flowRef(graph.drafts) ?: run { restart(ScreenId.WELCOME); return@launch }
                val resp = graph.container.auth.setFlowContact(ref.flowId, AuthChannel.Sms, AuthSetFlowContactRequest(value = wire))
                if (resp is ApiResult.Ok) graph.drafts.put(resp.value); resp        // refresh the cached flow
            } else {                                                  // sign in with this number: start a login flow
                // Consents stored from a sign-up start are carried into the login request. The
                // value is null when none were stored.
                val c = graph.drafts.get(AuthStartSignupRequestConsents::class)?.let { AuthStartLoginRequestConsents(it.marketingOptIn, it.privacyVersion, it.termsVersion) }
                val resp = graph.container.auth.startLogin(AuthStartLoginRequest(consents = c, device = device, language = graph.apiLanguage, mobile = wire))
                // Cached flows are cleared before the login response is stored, so the new flow
                // replaces any sign-up flow.
                if (resp is ApiResult.Ok) { clearFlows(graph.drafts); graph.drafts.put(resp.value) }
                resp
            }
            if (r is ApiResult.Ok) {
                ready { it.copy(sending = false) }; open(ScreenId.OTP)   // both paths continue to the code screen
            } else when (val p = (r as? ApiResult.Problem)) {
                null -> ready { it.copy(sending = false, failure = ScreenStates.of(r, ScreenId.MOBILE.wireframeId)) }
                else -> when (p.code) {
                    "already-registered" -> ready { it.copy(sending = false, other = true) }
                    "invalid-format" -> ready { it.copy(sending = false, invalid = true) }
                    "mobile-registered" -> ready { it.copy(sending = false, known = true) }
                    "mobile-invalid" -> ready { it.copy(sending = false, invalid = true) }
                    else -> ready { it.copy(sending = false, failure = ScreenStates.of(r, ScreenId.MOBILE.wireframeId)) }
                }
            }
        }
    }
}
