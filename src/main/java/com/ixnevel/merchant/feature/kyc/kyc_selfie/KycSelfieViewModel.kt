/*
 * Starts a liveness session and moves on to the next screen, keeping a small UI state of a busy
 * flag and an optional error. begin picks the subject ID and sets busy. It then runs the start
 * call in viewModelScope. A successful response is put into the shared draft store before the
 * liveness screen opens. Two known problem codes lead to other screens. Any other failure becomes
 * an inline error that Retry clears by calling begin again.
 */
package com.ixnevel.merchant.feature.kyc.kyc_selfie

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycLivenessPurpose
import com.ixnevel.merchant.core.net.gen.KycLivenessStartRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The selfie prompt starts a liveness session for the current application (or tenant)
 * and hands straight off to the liveness screen. Liveness-locked and re-consent are
 * routed to their own screens rather than surfaced inline.
 */
class KycSelfieViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class changes ui; the screen sees it read-only through state.
     */
    private val ui = MutableStateFlow(KycSelfieUi())
    val state: StateFlow<KycSelfieUi> = ui.asStateFlow()

    fun onEvent(e: KycSelfieEvent) = when (e) {
        KycSelfieEvent.Start, KycSelfieEvent.Retry -> begin()
        KycSelfieEvent.SaveExit -> restart(ScreenId.HOME)
        KycSelfieEvent.Back -> back()
        KycSelfieEvent.SignIn -> signInAgain()
    }

    private fun begin() {
        // Start or Retry taps that come while a request is still running are dropped, so only one
        // start call runs at a time.
        if (ui.value.busy) return

        val application = graph.drafts.get(KycApplication::class)
        // The application ID wins when a KycApplication draft is stored. The session's tenant ID
        // is used only when there is no draft.
        val subject = application?.applicationId ?: graph.session.state.value?.tenantId
        if (subject == null) {
            signInAgain(); return
        }

        // The old error is cleared when the new attempt begins, so a failure from an earlier try
        // doesn't stay on screen during the retry.
        ui.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            when (val result = graph.container.kyc.startLiveness(
                KycLivenessStartRequest(purpose = KycLivenessPurpose.Kyc, subjectRef = subject),
            )) {
                is ApiResult.Ok -> {
                    // The started session is stored before open is called, so it is already in the
                    // drafts when the navigation happens.
                    graph.drafts.put(result.value)
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.KYC_LIVENESS)
                }
                is ApiResult.Problem -> {
                    // Busy is reset for every problem, including the two that lead to another
                    // screen, so the screen can be used again on return.
                    ui.update { it.copy(busy = false) }
                    // Consent and liveness gating are routed, not surfaced inline.
                    when (result.code) {
                        CODE_CONSENT -> open(ScreenId.KYC_BIO_CONSENT)
                        CODE_LOCKED -> open(ScreenId.KYC_LIVENESS_LOCKED)
                        else -> ui.update { it.copy(error = result.failureOf(ScreenId.KYC_SELFIE)) }
                    }
                }
                else -> ui.update { it.copy(busy = false, error = result.failureOf(ScreenId.KYC_SELFIE)) }
            }
        }
    }

    /**
     * These strings are compared with ApiResult.Problem.code. Any other code falls through to an
     * inline error.
     */
    private companion object {
        const val CODE_CONSENT = "consent-required"
        const val CODE_LOCKED = "kyc-liveness-locked"
    }
}
