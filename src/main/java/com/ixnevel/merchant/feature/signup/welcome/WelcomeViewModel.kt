/*
 * Drives the welcome screen: actions arrive through onEvent, which either edits the WelcomeUi held
 * in a state flow or opens another screen. Sending a code checks the typed number, needs consents
 * already stored in graph.drafts, then calls startSignup in a coroutine. The result either leads
 * to the OTP screen or sets the invalid, known or failure flags that the screen reads from state.
 */
package com.ixnevel.merchant.feature.signup.welcome

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequest
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestConsents
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.clearFlows
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WelcomeViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes the flow, and the screen observes the read-only state view below.
     */
    private val ui = MutableStateFlow(WelcomeUi())
    val state: StateFlow<WelcomeUi> = ui.asStateFlow()

    fun onEvent(e: WelcomeEvent) {
        // Typing builds a fresh WelcomeUi, so the invalid, known and failure marks from an earlier
        // attempt are dropped. Only digits and spaces are kept, up to MAX_TYPED characters.
        when (e) {
            is WelcomeEvent.MobileChanged ->
                ui.update { WelcomeUi(mobile = e.text.filter { it.isDigit() || it == ' ' }.take(MAX_TYPED), sending = it.sending) }
            WelcomeEvent.SendCode -> sendCode()
            WelcomeEvent.LogIn -> {
                // Drafts from an earlier signup flow are cleared before the login path opens.
                clearFlows(graph.drafts)
                open(ScreenId.MOBILE)
            }
            is WelcomeEvent.Source -> {
                clearFlows(graph.drafts)
                // The chosen source is stored in drafts for the next screen. Only Email goes to
                // the email screen, and every other source goes to GOOGLE_LOADING.
                graph.drafts.put(e.via)
                open(if (e.via == AuthStartSignupRequestVia.Email) ScreenId.EMAIL else ScreenId.GOOGLE_LOADING)
            }
            WelcomeEvent.Referral -> open(ScreenId.REFERRAL_CODE_ENTRY)
            WelcomeEvent.Agreement -> open(
                ScreenId.LEGAL_DOC_VIEW,
                LegalDocumentType.MerchantAgreement.wire,
            )
            WelcomeEvent.Fees -> open(ScreenId.LEGAL_DOC_VIEW, LegalDocumentType.Fees.wire)
        }
    }

    private fun sendCode() {
        val current = ui.value
        // A second tap while a request is running is ignored.
        if (current.sending) return
        val wire = wireMobile(current.mobile)
        if (wire == null) {
            // A number that wireMobile rejects is flagged on the form, and no request is sent.
            ui.update { it.copy(invalid = true, known = false, failure = null) }
            return
        }
        val consents = graph.drafts.get<AuthStartSignupRequestConsents>()
        // Without stored consents the user goes to the consent screen first, and the typed number
        // is kept.
        if (consents == null) {
            open(ScreenId.CONSENT)
            return
        }
        // sending is set before the launch, so the guard above holds for the whole request.
        ui.update { it.copy(invalid = false, known = false, sending = true, failure = null) }

        viewModelScope.launch {
            // A missing graph.device and a null authDevice both end in the same error state.
            val device = graph.device?.authDevice()
            if (device == null) {
                ui.update {
                    it.copy(
                        sending = false,
                        failure = ScreenState.Error("no-device"),
                    )
                }
                return@launch
            }
            val body = AuthStartSignupRequest(
                consents = consents,
                device = device,
                language = graph.apiLanguage,
                mobile = wire,
                // A code checked on the referral page goes with the sign-up.
                referralCode = graph.drafts.get<AuthStartSignupRequest>()?.referralCode,
                via = AuthStartSignupRequestVia.Mobile,
            )
            when (val r = graph.container.auth.startSignup(body)) {
                is ApiResult.Ok -> {
                    // Old drafts are cleared before the signup response is stored, so the OTP
                    // screen reads this response.
                    clearFlows(graph.drafts)
                    graph.drafts.put(r.value)
                    ui.update { it.copy(sending = false) }
                    open(ScreenId.OTP)
                }
                is ApiResult.Problem -> ui.update {
                    // Two problem codes become inline flags on the form. Any other problem becomes
                    // a screen-level failure tagged with the welcome wireframe id.
                    when (r.code) {
                        "mobile-registered" ->
                            it.copy(known = true, sending = false)
                        "mobile-invalid" ->
                            it.copy(invalid = true, sending = false)
                        else -> it.copy(
                            sending = false,
                            failure = ScreenStates.of(r, ScreenId.WELCOME.wireframeId),
                        )
                    }
                }
                else -> ui.update {
                    // Results that are neither Ok nor Problem also clear sending and show a
                    // failure.
                    it.copy(
                        sending = false,
                        failure = ScreenStates.of(r, ScreenId.WELCOME.wireframeId),
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Counts typed characters including spaces, before wireMobile strips them.
         */
        private const val MAX_TYPED = 16

        /** Normalises a typed mobile number to the "+92" wire form, or null if it is not valid. */
        fun wireMobile(typed: String): String? {
            // Spaces are dropped, then a leading 92 or 0 is removed. For example, "0300 1234567"
            // gives 03001234567 (11 digits with a leading 0), then 3001234567, then +923001234567.
            // "923001234567" has 92 dropped and ends with the same local part.
            val digits = typed.filter(Char::isDigit)
            val local = when {
                digits.length == 12 && digits.startsWith("92") -> digits.drop(2)
                digits.length == 11 && digits.startsWith("0") -> digits.drop(1)
                else -> digits
            }
            // The local part must be exactly 10 digits starting with 3, and anything else returns
            // null.
            return if (local.length == 10 && local.startsWith("3")) "+92$local" else null
        }
    }
}
