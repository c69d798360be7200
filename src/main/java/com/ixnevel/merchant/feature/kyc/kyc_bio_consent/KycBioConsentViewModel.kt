/*
 * Loads the current privacy notice version, then records the merchant's biometric grant or decline
 * against that version and routes onward. All screen state sits in one MutableStateFlow, exposed
 * read-only as state. load fills loaded, and onEvent turns user actions into navigation or a call
 * to record. record sends only after a version is Ready, using submitting as a latch. A successful
 * grant opens the selfie screen, while a successful decline runs showAlternative, which marks the
 * decline and checks for video-call slots.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycBiometricConsentRequest
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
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

// Biometric consent gate ahead of the selfie capture. The decision is recorded together with
// the version of the privacy notice it was given under.

internal class KycBioConsentViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(BioConsentUi())
    val state: StateFlow<BioConsentUi> = ui.asStateFlow()

    // The decision of the most recent send, re-sent by Retry after a failure.
    private var lastGranted = false

    override fun load() {
        viewModelScope.launch {
            val r = graph.container.legal.listDocuments(lang = graph.apiLanguage)
            // Any non-Ok result becomes a failure through ScreenStates.of, tagged with this
            // screen's wireframe id. An Ok result lacking a Privacy entry fails with the request
            // id, or "no-notice" when the request id is null.
            val loaded = when (r) {
                is ApiResult.Ok -> {
                    // The consent covers the privacy notice; without its version the screen fails
                    // rather than inventing one.
                    val version = r.value.items
                        .firstOrNull { it.documentType == LegalDocumentType.Privacy }
                        ?.currentVersion
                    if (version != null) Loadable.Ready(version)
                    else Loadable.Failed(ScreenState.Error(r.requestId ?: "no-notice"))
                }
                else -> Loadable.Failed(ScreenStates.of(r, ScreenId.KYC_BIO_CONSENT.wireframeId))
            }
            // Only loaded is replaced, so the tick, the decline flag and any send failure survive
            // a reload.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: BioConsentEvent) {
        when (e) {
            is BioConsentEvent.Tick -> ui.update {
                // Any tick change clears the missing-tick prompt. Ticking on also clears declined,
                // but unticking leaves it as it was.
                it.copy(agree = e.agree, needsTick = false, declined = if (e.agree) false else it.declined)
            }
            BioConsentEvent.Agree -> record(granted = true)
            BioConsentEvent.Decline -> record(granted = false)
            BioConsentEvent.ContinueWithout -> open(ScreenId.KYC_ADDRESS)
            BioConsentEvent.BookCall -> open(ScreenId.KYC_VIDEO_CALL)
            BioConsentEvent.Back -> back()
            BioConsentEvent.Retry -> {
                // A recorded failure re-sends the decision; otherwise the notice is loaded again.
                if (ui.value.failure != null) record(granted = lastGranted) else load()
            }
            BioConsentEvent.SignIn -> signInAgain()
        }
    }

    private fun record(granted: Boolean) {
        val now = ui.value
        // Without a loaded notice version nothing is sent.
        val version = (now.loaded as? Loadable.Ready)?.value ?: return
        // This check comes after the version check, so with no notice loaded a tap does nothing
        // even when no send is running.
        if (now.submitting) return // one send at a time
        // The tick is required only for a grant. A decline is sent whether or not the box is
        // ticked.
        if (granted && !now.agree) {
            // Agree without the tick only flags the missing tick.
            ui.update { it.copy(needsTick = true) }
            return
        }
        lastGranted = granted
        // The old failure is cleared before the send, so it cannot linger next to a new result.
        ui.update { it.copy(needsTick = false, submitting = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.kyc.recordBiometricConsent(
                KycBiometricConsentRequest(granted = granted, noticeVersion = version),
            )) {
                is ApiResult.Ok -> {
                    // The latch is released before navigating, so returning to this screen allows
                    // another send.
                    ui.update { it.copy(submitting = false) }
                    if (granted) {
                        open(ScreenId.KYC_SELFIE)
                    } else {
                        // showAlternative suspends in this same coroutine, so the slot lookup runs
                        // after the decline has been recorded.
                        showAlternative()
                    }
                }
                else -> ui.update {
                    it.copy(submitting = false, failure = ScreenStates.of(r, ScreenId.KYC_BIO_CONSENT.wireframeId))
                }
            }
        }
    }

    private suspend fun showAlternative() {
        // The decline view is shown before the slot lookup returns, while slotsAvailable still
        // holds its earlier value.
        ui.update { it.copy(agree = false, declined = true) }
        // Declining offers a video call instead; check whether any slots exist.
        val r = graph.container.kyc.listVideoCallSlots(language = graph.apiLanguage)
        // An empty slot list gives false, and any non-Ok result gives null. So a failed lookup
        // reads as unknown, not as no slots.
        ui.update { it.copy(slotsAvailable = (r as? ApiResult.Ok)?.value?.slots?.isNotEmpty()) }
    }
}
