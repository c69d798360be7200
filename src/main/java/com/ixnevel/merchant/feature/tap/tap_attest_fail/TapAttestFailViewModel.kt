/*
 * Drives the screen shown when a tap payment's device attestation fails, and lets the user recheck
 * the device, fall back to QR or a payment link, go back, or sign in again. Events arrive through
 * onEvent, and the long-running actions go through run, which launches a coroutine on
 * viewModelScope. Results are written into a single MutableStateFlow that the UI observes through
 * state. The payment amount is copied from paymentCtx in load, and the same context is passed to
 * PaymentSwitch when switching method.
 */
package com.ixnevel.merchant.feature.tap.tap_attest_fail

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesAttestation
import com.ixnevel.merchant.core.net.gen.DevicesAttestationSource
import com.ixnevel.merchant.core.net.gen.DevicesIntegrityRequest
import com.ixnevel.merchant.core.net.gen.DevicesVerdict
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.Checked
import com.ixnevel.merchant.feature.accept.accept2kit.Moved
import com.ixnevel.merchant.feature.accept.accept2kit.PaymentSwitch
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
import com.ixnevel.merchant.feature.accept.accept2kit.failureOf
import com.ixnevel.merchant.feature.accept.accept2kit.leaveFor
import com.ixnevel.merchant.feature.accept.accept2kit.paymentCtx
import com.ixnevel.merchant.feature.accept.accept2kit.recheckPhone
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TapAttestFailViewModel(graph: AppGraph, private val phone: PhoneChecks) : ScreenViewModel(graph) {
    private val here = ScreenId.TAP_ATTEST_FAIL
    private val paymentSwitch = PaymentSwitch(graph, here)
    private val ui = MutableStateFlow(TapAttestFailUi())
    val state: StateFlow<TapAttestFailUi> = ui.asStateFlow()
    /**
     * Remembers the last action started through run, so that Retry repeats it; it starts as
     * Recheck so a Retry before any action rechecks the device.
     */
    private var lastAction: TapAttestFailEvent = TapAttestFailEvent.Recheck

    override fun load() {
        ui.update { it.copy(amountMinor = graph.paymentCtx().amountMinor) }
    }

    /**
     * Back and SignIn act at once and skip the busy guard, while the other events go through run.
     */
    fun onEvent(event: TapAttestFailEvent) = when (event) {
        TapAttestFailEvent.Recheck -> run(event)
        TapAttestFailEvent.Back -> open(ScreenId.PAY_METHOD)
        TapAttestFailEvent.Retry -> run(lastAction)
        TapAttestFailEvent.UseQr -> run(event)
        TapAttestFailEvent.SendLink -> run(event)
        TapAttestFailEvent.SignIn -> signInAgain()
    }

    /**
     * The busy check drops repeated taps while one action is still running, and each new attempt
     * clears the previous still-failing flag and failure first.
     */
    private fun run(action: TapAttestFailEvent) {
        if (ui.value.busy) return
        lastAction = action
        ui.update { it.copy(busy = true, stillFailing = false, failure = null) }
        viewModelScope.launch {
            when (action) {
                TapAttestFailEvent.UseQr -> move(paymentSwitch.toQr(graph.paymentCtx()))
                TapAttestFailEvent.SendLink -> move(paymentSwitch.toLink(graph.paymentCtx()))
                else -> recheck()
            }
            // Busy is cleared after every branch finishes, including the early returns inside
            // recheck.
            ui.update { it.copy(busy = false) }
        }
    }

    private fun move(m: Moved) = when (m) {
        is Moved.Go -> open(m.screen, m.id)
        is Moved.Failed -> ui.update { it.copy(failure = m.state) }
    }

    /**
     * With a device present, the integrity report runs first: a non-Ok reply sets an error, and a
     * Fail verdict or a required update sets stillFailing; either case stops before the phone recheck.
     * Without a device, only the phone recheck runs.
     */
    private suspend fun recheck() {
        graph.device?.authDevice()?.let {
            val r = graph.container.devices.reportIntegrityCheck(
                DevicesIntegrityRequest(
                    appVersion = it.appVersion,
                    attestation = DevicesAttestation(DevicesAttestationSource.PlayIntegrity),
                    checkedAt = graph.now().toString(),
                    installId = it.installId,
                    osVersion = it.os,
                ),
            )
            when {
                r !is ApiResult.Ok -> {
                    ui.update { st -> st.copy(failure = failureOf(r, here)) }
                    return
                }
                r.value.verdict == DevicesVerdict.Fail || r.value.updateRequired -> {
                    ui.update { st -> st.copy(stillFailing = true) }
                    return
                }
            }
        }
        // A result that leaveFor maps to no screen leaves the user here, still failing, and a missing
        // terminal sends them to tap setup.
        when (val c = graph.recheckPhone(phone, here)) {
            is Checked.Result -> c.value.leaveFor(here)?.let { open(it) }
                ?: ui.update { it.copy(stillFailing = true) }
            Checked.NoTerminal -> open(ScreenId.TAP_SETUP)
            is Checked.Failed -> ui.update { it.copy(failure = c.state) }
        }
    }
}
