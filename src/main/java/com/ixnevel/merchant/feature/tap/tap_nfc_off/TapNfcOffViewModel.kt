/*
 * Holds the state for the NFC-off screen and turns its events into navigation or a remote re-run
 * of the terminal checks. The carried amount is read from the shared drafts at construction and
 * again on load. Opening settings sets a flag so that the next resume triggers a recheck. A
 * recheck needs a registered terminal and an auth device, then reports the checks and either
 * routes onward, follows another failed check's screen, or marks NFC as still off.
 */
package com.ixnevel.merchant.feature.tap.tap_nfc_off

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.tap.tap_setup.TapDeviceFacts
import com.ixnevel.merchant.feature.tap.tap_setup.tapCheckScreen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives `SCR-TAP-NFC-OFF`. Waits for the merchant to return from the system
 * NFC settings, then re-runs the terminal checks and routes on the result.
 */
internal class TapNfcOffViewModel(
    graph: AppGraph,
    private val facts: TapDeviceFacts,
) : ScreenViewModel(graph) {

    /**
     * Seeded from the drafts at construction so the first frame already shows the amount; load()
     * refreshes it later.
     */
    private val ui = MutableStateFlow(TapNfcOffUi(amountMinor = amount()))
    val state: StateFlow<TapNfcOffUi> = ui.asStateFlow()

    /** Carried amount from the created payment, else from the pending request; null if neither. */
    private fun amount(): Long? {
        // A created payment wins over the pending request: if both drafts exist, the created
        // payment's amount is shown, and null comes back only when neither draft carries one.
        val paid = graph.drafts[PaymentCreated::class]?.payment
        return if (paid != null) paid.amountMinor
        else graph.drafts[PaymentCreateRequest::class]?.amountMinor ?: return null
    }

    override fun load() {
        ui.update { it.copy(amountMinor = amount()) }
    }

    /**
     * True while the system settings screen is the thing we're waiting for
     * (an [NfcOffEvent.OpenSettings] just fired). Set on the way out, checked
     * on the way back (lifecycle `onResume`).
     */
    private var awaitingReturn = false

    /**
     * Fired from the screen's lifecycle `onResume` effect. If we were just
     * waiting on the settings detour, re-check automatically — the merchant
     * shouldn't have to know to tap Retry after that detour.
     */
    fun onResumed() {
        if (!awaitingReturn) return
        // The flag is cleared before rechecking, so an ordinary resume afterwards does not start
        // another check.
        awaitingReturn = false
        recheck()
    }

    fun onEvent(e: NfcOffEvent) {
        when (e) {
            // Only records that the detour started; nothing is re-checked until onResumed.
            NfcOffEvent.OpenSettings -> awaitingReturn = true
            NfcOffEvent.CheckPhone -> open(ScreenId.TAP_SETUP)
            NfcOffEvent.UseQr -> useQr()
            NfcOffEvent.Back -> back()
            NfcOffEvent.Retry ->
                // After a failed recheck, run it again; otherwise just
                // reload the carried amount.
                if (ui.value.failure != null) recheck()
                else load()
            NfcOffEvent.SignIn -> signInAgain()
        }
    }

    // ── Event → state mappers ───────────────────────────────────────────────

    /** Straight to SCR-QR-SHOW for the carried payment, else back to the payment method choice. */
    private fun useQr() {
        val created = graph.drafts[PaymentCreated::class]
        if (created != null) open(ScreenId.QR_SHOW, created.payment.paymentId)
        else open(ScreenId.PAY_METHOD)
    }

    // ── Remote ──────────────────────────────────────────────────────────────

    private fun recheck() {
        val terminalId = graph.drafts[TerminalsRegistered::class]?.terminal?.terminalId
            ?: return open(ScreenId.TAP_SETUP) // no registered terminal → re-run SCR-TAP-SETUP
        // Blocks overlapping rechecks, such as Retry tapped while a resume-triggered check is
        // still running; the terminal lookup runs first, so a missing terminal still navigates.
        if (ui.value.checking) return
        // Clearing stillOff and failure means only the checking state shows until the result
        // arrives.
        ui.update { it.copy(checking = true, stillOff = false, failure = null) }
        viewModelScope.launch {
            // Without an auth device the checks can't be reported; checking is reset so that Retry
            // can start again.
            val device = graph.device?.authDevice() ?: return@launch ui.update {
                it.copy(checking = false, failure = ScreenState.Error("no-device"))
            }
            val r = graph.container.terminals.reportChecks(
                terminalId,
                facts.checks(TerminalsChecksRequestCheckKind.Recheck, device.appVersion, graph.now()),
            )
            // Any non-Ok result becomes the failure banner tagged with this screen's wireframe id,
            // which makes Retry call recheck instead of load.
            if (r is ApiResult.Ok) passed(r.value)
            else ui.update { it.copy(checking = false, failure = ScreenStates.of(r, ScreenId.TAP_NFC_OFF.wireframeId)) }
        }
    }

    private fun passed(result: TerminalsChecksResult) {
        ui.update { it.copy(checking = false) }
        if (result.tapAllowed) {
            // On success the stored check result is dropped, and a payment that was already
            // created goes to preparing; otherwise setup continues.
            graph.drafts.clear(TerminalsChecksResult::class)
            open(
                if (graph.drafts[PaymentCreated::class] != null) ScreenId.TAP_PREPARING
                else ScreenId.TAP_SETUP,
            )
        } else {
            // A failing result is kept in the drafts before routing on it.
            graph.drafts.put(result)
            // Another check failed instead — follow it. `NfcOff` is this
            // screen's own subject, so it stays here and shows the still-off
            // state.
            val failed = result.failedCheck
            if (failed != null && failed != TerminalsFailedCheck.NfcOff) {
                // A null id means no screen is mapped for that failed check, so a generic error is
                // shown instead.
                val id = tapCheckScreen(failed)
                if (id != null) open(id)
                else ui.update { it.copy(failure = ScreenState.Error("checks-failed")) }
            } else {
                ui.update { it.copy(stillOff = true) }
            }
        }
    }
}
