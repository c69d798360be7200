/*
 * Drives the referral code screen: UI events arrive through onEvent, change a single state flow,
 * and may start a server lookup of the typed code. A lookup sets checking before it launches, and
 * every result branch clears it again, so proceed and check refuse to start a second lookup in the
 * meantime. A confirmed code is kept in applied, which lets Continue skip a repeat lookup, and
 * hand stores the drafts before navigating back.
 */
package com.ixnevel.merchant.feature.referral.referral_code_entry

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequest
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestConsents
import com.ixnevel.merchant.core.net.gen.AuthStartSignupRequestVia
import com.ixnevel.merchant.core.net.gen.ReferralsCodeCheck
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Referral code entry.
 *
 * "Continue" applies the entered code and carries on, and "Skip" goes back. With an
 * empty field Continue is just Skip. With something typed, "Continue" first checks the
 * code via `validateReferralCode` and, on a valid code, carries on; a wrong code marks
 * the state invalid. A fresh edit clears a prior code check or error.
 *
 * A valid code is stored in the graph's drafts, together with an assembled
 * `AuthStartSignupRequest` carrying the code in `referralCode` (built from the
 * Consents draft).
 */
class ReferralCodeEntryViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes the state; the screen reads the read-only view below.
     */
    private val ui = MutableStateFlow(ReferralCodeEntryUi())
    val state: StateFlow<ReferralCodeEntryUi> = ui.asStateFlow()

    fun onEvent(e: ReferralCodeEntryEvent) = when (e) {
        is ReferralCodeEntryEvent.CodeChanged -> ui.update { ReferralCodeEntryUi(code = normalise(e.text)) }
        ReferralCodeEntryEvent.Check -> check(carryOn = false)
        ReferralCodeEntryEvent.Continue -> proceed()
        ReferralCodeEntryEvent.Skip -> back()
    }

    // Continue = the primary forward action: skip with nothing typed, apply a code
    // already checked, otherwise look one up.
    private fun proceed() {
        val current = ui.value
        // A lookup in flight already owns the outcome, so a repeated tap does nothing.
        if (current.checking) return
        when {
            current.code.isEmpty() -> back()
            // applied is set only after the server confirmed the code, so the code is handed over
            // without another lookup.
            current.applied != null -> hand(current.code, current.applied)
            else -> check(carryOn = true)
        }
    }

    // Look the typed code up. A valid code is confirmed; [carryOn] then hands it over
    // and goes back (Continue). `unknown-code` marks the code invalid; other failures
    // become a screen error. No typed code yet → nothing to check.
    private fun check(carryOn: Boolean) {
        val code = ui.value.code
        if (code.isEmpty() || ui.value.checking) return
        // Setting checking here, before the coroutine starts, is what makes a second call return
        // at the guard above.
        ui.update { it.copy(checking = true, invalid = false, error = null) }
        viewModelScope.launch {
            val r = graph.container.referrals.validateReferralCode(code)
            // A result for a code the Merchant has since edited no longer applies to the state.
            if (ui.value.code != code) return@launch
            when (r) {
                is ApiResult.Ok -> if (r.value.valid) {
                    ui.update { it.copy(checking = false, applied = r.value) }
                    if (carryOn) hand(code, r.value)
                } else {
                    ui.update { it.copy(checking = false, invalid = true) }
                }

                is ApiResult.Problem -> if (r.code == "unknown-code") {
                    ui.update { it.copy(checking = false, invalid = true) }
                } else {
                    ui.update {
                        it.copy(
                            checking = false,
                            error = ScreenStates.of(r, ScreenId.REFERRAL_CODE_ENTRY.wireframeId),
                        )
                    }
                }

                else -> ui.update {
                    // Any other result also becomes a screen error for this screen, and checking
                    // is cleared just as in the other branches.
                    it.copy(checking = false, error = ScreenStates.of(r, ScreenId.REFERRAL_CODE_ENTRY.wireframeId))
                }
            }
        }
    }

    // Hand the validated code over: keep the confirmed check, then, when the consents
    // draft and the device are both available, store the assembled signup request
    // carrying the code the Merchant entered.
    private suspend fun handOver(code: String, check: ReferralsCodeCheck) {
        // The check is stored first, so it is kept even when the signup request cannot be built
        // below.
        graph.drafts.put(check)
        val consents = graph.drafts.get(AuthStartSignupRequestConsents::class)
        val device = graph.device?.authDevice()
        // Without both the consents draft and the device, no signup request is stored and only the
        // check is kept.
        if (consents != null && device != null) {
            graph.drafts.put(
                AuthStartSignupRequest(
                    consents = consents,
                    device = device,
                    language = graph.apiLanguage,
                    referralCode = code,
                    via = AuthStartSignupRequestVia.Mobile,
                ),
            )
        }
    }

    private fun hand(code: String, check: ReferralsCodeCheck) {
        viewModelScope.launch {
            handOver(code, check)
            // back runs only after handOver has returned, so the drafts are in place before
            // navigation.
            back()
        }
    }

    /**
     * normalise keeps any letter or digit as Kotlin defines them, not only ASCII; for example,
     * "ab_12-x" becomes "AB12-X", and longer input is cut to its first 24 kept characters.
     */
    companion object {
        // Longest code kept from what is typed.
        private const val MAX_TYPED = 24

        // Upper-case, keep only codes' alphabet (letters, digits, -), cap the length —
        // enough to shape what the Merchant types; the server still validates the rest.
        fun normalise(typed: String): String =
            typed.uppercase()
                .filter { it.isLetterOrDigit() || it == '-' }
                .take(MAX_TYPED)
    }
}
