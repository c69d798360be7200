/*
 * Runs the e-mail step of merchant signup. On load, it reads the flow reference from the drafts
 * store and fetches that flow. From the flow it builds the e-mail chips and decides whether this
 * is a second attempt. User edits reach the EmailUi state only through ready, so nothing changes
 * before the screen is Ready. On submit, the address is checked locally, then either added as a
 * contact to the existing flow or used to start a new signup with the saved consents and the
 * device auth data; the returned result is kept in drafts before the e-mail-sent screen opens.
 */
package com.ixnevel.merchant.feature.signup.email

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthSetFlowContactRequest
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequest
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestConsents
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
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
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Email screen. Takes the address and either starts a signup by e-mail or,
 * on a second attempt, adds the e-mail contact to the existing flow, then
 * opens the e-mail-sent screen.
 */
class EmailViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts as Loading; load always replaces it with Ready or with the failedLoad result.
     */
    private val ui = MutableStateFlow<Loadable<EmailUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<EmailUi>> = ui.asStateFlow()

    // Applies the change only while the screen is ready.
    internal fun ready(change: (EmailUi) -> EmailUi) {
        // MutableStateFlow.update retries when another writer gets in first, so change may run
        // more than once and should only build a copy.
        ui.update { if (it is Loadable.Ready) Loadable.Ready(change(it.value)) else it }
    }

    override fun load() {
        viewModelScope.launch {
            val ref = flowRef(graph.drafts)
            // With no flow reference, or one of another kind, the screen still turns Ready with
            // mobileVerified false and no chips, keeping any e-mail already typed.
            if (ref == null || (ref.kind != FlowKind.SIGNUP && ref.kind != FlowKind.JOIN)) {
                ui.update { last -> Loadable.Ready((last as? Loadable.Ready)?.value?.copy(mobileVerified = false, chips = emptyList(), second = false) ?: EmailUi(mobileVerified = false)) }
                return@launch
            }
            when (val flow = graph.container.auth.getFlow(ref.flowId)) {
                is ApiResult.Ok -> {
                    val chips = chipsFor(flow.value.order, flow.value.steps, ChipKind.EMAIL)
                    // A second attempt means some SMS step is already Verified; submit then sets a
                    // contact instead of starting a signup.
                    val secondAttempt = flow.value.steps.any { it.channel == AuthChannel.Sms && it.status == AuthStepStatus.Verified }
                    // Copying the previous Ready value keeps the typed e-mail and flags when load
                    // runs again, for example after Retry.
                    ui.update { last -> Loadable.Ready((last as? Loadable.Ready)?.value?.copy(mobileVerified = true, chips = chips, second = secondAttempt) ?: EmailUi(mobileVerified = true, chips = chips, second = secondAttempt)) }
                }
                else -> ui.value = failedLoad(flow, ScreenId.EMAIL)
            }
        }
    }

    fun onEvent(e: EmailEvent) {
        when (e) {
            is EmailEvent.Changed -> ready { it.copy(email = e.text.trim().take(MAX_TYPED), required = false, invalid = false, exists = false, other = false, failure = null) }
            EmailEvent.Send -> submit()
            // Drops any flow in progress and goes to sign-in by mobile.
            EmailEvent.LoginInstead -> {
                clearFlows(graph.drafts)
                open(ScreenId.MOBILE)
            }
            EmailEvent.UseDifferent -> ready {
                it.copy(email = "", required = false, invalid = false, exists = false, other = false, failure = null)
            }
            EmailEvent.Back -> restart(ScreenId.WELCOME)
            // Retry reruns load, which merges into the current Ready value rather than resetting
            // the form.
            EmailEvent.Retry -> load()
            EmailEvent.SignIn -> signInAgain()
        }
    }

    private fun submit() {
        val cur = (ui.value as? Loadable.Ready)?.value ?: return
        // The sending flag stops a second tap while a request is in flight.
        if (cur.sending) return
        if (cur.email.isBlank()) { ready { it.copy(required = true) }; return }
        if (!ADDRESS.matches(cur.email)) { ready { it.copy(invalid = true) }; return }
        // A second attempt adds the e-mail to the existing flow; otherwise
        // the consents saved earlier are needed to start the signup.
        val consents = if (cur.second) null else graph.drafts.get(AuthStartSignupRequestConsents::class)
            ?: return open(ScreenId.CONSENT)
        // On the first-attempt path, consents is never null here, because a missing value already
        // returned to the consent screen; the consents!! below relies on this.
        ready { it.copy(required = false, invalid = false, exists = false, other = false, sending = true, failure = null) }
        viewModelScope.launch {
            val result = if (cur.second) {
                val ref = flowRef(graph.drafts) ?: return@launch restart(ScreenId.WELCOME)
                graph.container.auth.setFlowContact(ref.flowId, AuthChannel.Email, AuthSetFlowContactRequest(cur.email)).also {
                    // The updated flow is stored in drafts only when the call succeeds.
                    if (it is ApiResult.Ok) graph.drafts.put(it.value)
                }
            } else {
                // Without device auth data no signup starts; sending is reset and a no-device
                // error is shown.
                val device = graph.device?.authDevice() ?: return@launch ready {
                    it.copy(sending = false, failure = ScreenState.Error("no-device"))
                }
                graph.container.auth.startSignup(
                    AuthStartSignupRequest(
                        consents = consents!!, device = device, language = graph.apiLanguage,
                        via = AuthStartSignupRequestVia.Email, email = cur.email,
                        referralCode = graph.drafts.get<AuthStartSignupRequest>()?.referralCode,
                    ),
                ).also {
                    if (it is ApiResult.Ok) {
                        // Older flows are cleared before the new one is stored, so later flowRef
                        // calls find only this signup.
                        clearFlows(graph.drafts)
                        graph.drafts.put(it.value)
                    }
                }
            }
            when (result) {
                is ApiResult.Ok -> {
                    // Sending is cleared before leaving, so a return to this screen allows another
                    // send.
                    ready { it.copy(sending = false) }
                    open(ScreenId.EMAIL_SENT)
                }
                is ApiResult.Problem -> ready {
                    // Known codes become field flags shown at the input; any other code becomes a
                    // screen error keyed to the e-mail wireframe id.
                    when (result.code) {
                        "email-invalid", "invalid-format" -> it.copy(sending = false, invalid = true)
                        "email-registered" -> it.copy(sending = false, exists = true)
                        "already-registered" -> it.copy(sending = false, other = true)
                        else -> it.copy(sending = false, failure = ScreenStates.of(result, ScreenId.EMAIL.wireframeId))
                    }
                }
                else -> ready {
                    // Any other failure kind also becomes a screen error.
                    it.copy(sending = false, failure = ScreenStates.of(result, ScreenId.EMAIL.wireframeId))
                }
            }
        }
    }

    companion object {
        // Longest address kept while typing.
        private const val MAX_TYPED = 254
        private val ADDRESS = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    }
}
