/*
 * Drives the screen shown when a tap payment is held up by the phone's location: it rechecks the
 * phone, picks which variant to show, and turns user events into rechecks, switches to another
 * payment method or navigation. load starts a first recheck that only updates the screen. Later
 * rechecks go through run, which can also navigate away. run lets one action go at a time through
 * the busy flag and records it so Retry can repeat it. All screen output flows through the single
 * ui state.
 */
package com.ixnevel.merchant.feature.tap.tap_location_off

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.Checked
import com.ixnevel.merchant.feature.accept.accept2kit.Moved
import com.ixnevel.merchant.feature.accept.accept2kit.PaymentSwitch
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
import com.ixnevel.merchant.feature.accept.accept2kit.leaveFor
import com.ixnevel.merchant.feature.accept.accept2kit.paymentCtx
import com.ixnevel.merchant.feature.accept.accept2kit.recheckPhone
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class TapLocationOffViewModel(graph: AppGraph, private val phone: PhoneChecks) :
    ScreenViewModel(graph) {

    private val ui = MutableStateFlow(TapLocationOffUi())
    val state = ui.asStateFlow()

    private val here = ScreenId.TAP_LOCATION_OFF
    private val switchPayment = PaymentSwitch(graph, here)

    /** Last retryable action, so [TapLocationOffEvent.Retry] repeats what failed. */
    private var last: TapLocationOffEvent = TapLocationOffEvent.Recheck

    override fun load() {
        // A variant already on screen stays visible while reloading instead of dropping back to
        // Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        ui.update { it.copy(amountMinor = graph.paymentCtx().amountMinor) }
        viewModelScope.launch { recheck(initial = true) }
    }

    private suspend fun recheck(initial: Boolean) {
        when (val checked = graph.recheckPhone(phone, here)) {
            is Checked.Result -> {
                // Only OutsidePakistan shows Abroad; every other failed check shows Off.
                val variant = when (checked.value.failedCheck) {
                    TerminalsFailedCheck.OutsidePakistan -> LocationVariant.Abroad
                    else -> LocationVariant.Off
                }
                ui.update { it.copy(loaded = Loadable.Ready(variant), failure = null) }
                // Only a user-triggered recheck navigates, and only when leaveFor gives a screen;
                // a null result keeps the user here.
                if (!initial) checked.value.leaveFor(here)?.let(::open)
            }
            Checked.NoTerminal -> {
                ui.update { it.copy(loaded = Loadable.Ready(LocationVariant.Off)) }
                if (!initial) open(ScreenId.TAP_SETUP)
            }
            is Checked.Failed ->
                ui.update {
                    // on the first read there is nothing to show behind the error
                    if (initial && it.loaded !is Loadable.Ready) it.copy(loaded = Loadable.Failed(checked.state))
                    else it.copy(failure = checked.state)
                }
        }
    }

    fun onEvent(e: TapLocationOffEvent) = when (e) {
        TapLocationOffEvent.Recheck -> run(e)
        TapLocationOffEvent.UseQr -> run(e)
        TapLocationOffEvent.SendLink -> run(e)
        TapLocationOffEvent.CheckPhone -> open(ScreenId.TAP_SETUP)
        TapLocationOffEvent.OtherMethod -> open(ScreenId.PAY_METHOD)
        TapLocationOffEvent.Retry ->
            if (ui.value.loaded is Loadable.Ready) run(last) else load()
        TapLocationOffEvent.SignIn -> signInAgain()
    }

    /** Runs one action at a time, keeping the screen busy until it finishes. */
    private fun run(e: TapLocationOffEvent) {
        // A tap while busy is dropped, not queued, and leaves last unchanged.
        if (ui.value.busy) return
        last = e
        // Clearing failure hides the previous error while the new action runs.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            when (e) {
                TapLocationOffEvent.UseQr -> move(switchPayment.toQr(graph.paymentCtx()))
                TapLocationOffEvent.SendLink -> move(switchPayment.toLink(graph.paymentCtx()))
                else -> recheck(initial = false)
            }
            ui.update { it.copy(busy = false) }
        }
    }

    /**
     * A failure only sets the error state and leaves the loaded variant on screen.
     */
    private fun move(m: Moved) = when (m) {
        is Moved.Go -> { open(m.screen, m.id); Unit }
        is Moved.Failed -> ui.update { it.copy(failure = m.state) }
    }
}
