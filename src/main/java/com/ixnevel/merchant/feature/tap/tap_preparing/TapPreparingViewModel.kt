/*
 * Runs a preflight check for the registered terminal and routes to the screen that fits its
 * result. load reads the payment and terminal drafts, sends the current device readings, and
 * publishes the outcome as a Loadable through state. On success it opens one next screen, chosen
 * by next from the failed check, tapAllowed and warnings. The sent flag ties load and onEvent
 * together: navigation happens once per success, and Retry clears the flag before loading again.
 */
package com.ixnevel.merchant.feature.tap.tap_preparing

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.TerminalsCheckResults
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequest
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResultWarningsItem
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Preparing screen: reports the device readings as a preflight check for the registered
 * terminal and moves on to the screen that matches the result.
 */
class TapPreparingViewModel(graph: AppGraph, private val phone: () -> TerminalsCheckResults) :
    ScreenViewModel(graph) {

    /**
     * Starts as Loading; only this class writes it, and state is the read-only view screens
     * collect.
     */
    private val ui = MutableStateFlow(TapPreparingUi(Loadable.Loading))
    val state: StateFlow<TapPreparingUi> = ui.asStateFlow()
    /**
     * Stops a repeated load from opening the next screen a second time. Only Retry sets it back to
     * false.
     */
    private var sent = false

    override fun load() {
        // Amount from the payment draft, if there is one.
        val amountMinor = graph.drafts.get<PaymentCreateRequest>()?.amountMinor
        // Without a registered terminal, go back to setup.
        val src = graph.drafts.get<TerminalsRegistered>()?.terminal?.terminalId
        // Returns before any network call or state change, so the UI keeps whatever state it
        // already had.
        if (src == null) { open(ScreenId.TAP_SETUP); return }
        // A Ready state stays on screen when load runs again, instead of flashing back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { TapPreparingUi(Loadable.Loading) }
        viewModelScope.launch {
            // Send the current device readings as a preflight check; the result picks the next screen.
            val readings = phone()
            val r = graph.container.terminals.reportChecks(
                src,
                TerminalsChecksRequest(TerminalsChecksRequestCheckKind.Preflight, graph.now().toString(), readings),
            )
            when (r) {
                is ApiResult.Ok -> {
                    ui.update { TapPreparingUi(Loadable.Ready(PrepView(amountMinor, readings.batteryPct, true))) }
                    // The flag is set before open, so a later success without Retry only refreshes
                    // the UI.
                    if (!sent) { sent = true; open(next(r.value)) }
                }
                else -> ui.update { TapPreparingUi(Loadable.Failed(ScreenStates.of(r, ScreenId.TAP_PREPARING.wireframeId))) }
            }
        }
    }

    /**
     * A specific failed check wins over the flags. For example, failedCheck OutsidePakistan goes
     * to TAP_LOCATION_OFF whatever tapAllowed says. With no listed failed check, tapAllowed false
     * plus a LowBattery warning still goes to TAP_ATTEST_FAIL.
     */
    private fun next(r: TerminalsChecksResult): ScreenId = when (r.failedCheck) {
        TerminalsFailedCheck.NfcOff -> ScreenId.TAP_NFC_OFF
        TerminalsFailedCheck.LocationOff, TerminalsFailedCheck.OutsidePakistan -> ScreenId.TAP_LOCATION_OFF
        TerminalsFailedCheck.AttestationFailed, TerminalsFailedCheck.IntegrityFailed,
        TerminalsFailedCheck.UpdateRequired -> ScreenId.TAP_ATTEST_FAIL
        else -> when {
            !r.tapAllowed -> ScreenId.TAP_ATTEST_FAIL
            TerminalsChecksResultWarningsItem.LowBattery in r.warnings -> ScreenId.TAP_LOW_BATTERY
            else -> ScreenId.TAP_READY
        }
    }

    fun onEvent(e: TapPreparingEvent) = when (e) {
        // Clearing sent first lets a successful retry navigate again.
        TapPreparingEvent.Retry -> { sent = false; load() }
        TapPreparingEvent.SignIn -> signInAgain()
    }
}
