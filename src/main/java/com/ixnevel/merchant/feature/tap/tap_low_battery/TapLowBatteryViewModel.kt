/*
 * Drives the low-battery gate shown before a tap payment. load fills the shared UI state with the
 * phone's battery and the payment amount, and onEvent routes button gestures into one busy-guarded
 * coroutine. Continue rechecks the phone and may open another screen, SendLink asks PaymentSwitch
 * for a link, and Retry replays whichever of those ran last. Each run clears the failure when it
 * starts, then writes the branch's failure, or null after navigating, when it ends.
 */
package com.ixnevel.merchant.feature.tap.tap_low_battery

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.Checked
import com.ixnevel.merchant.feature.accept.accept2kit.Moved
import com.ixnevel.merchant.feature.accept.accept2kit.PaymentSwitch
import com.ixnevel.merchant.feature.accept.accept2kit.PhoneChecks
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

/**
 * The battery gate's logic: read the live battery, recheck the NFC phone, or Send-link through [PaymentSwitch] —
 * busy-guarded. A Sign-in-again refreshes the session.
 */
internal class TapLowBatteryViewModel(
    graph: AppGraph,
    private val phone: PhoneChecks,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(TapLowBatteryUi())
    val state: StateFlow<TapLowBatteryUi> = ui.asStateFlow()

    private val here = ScreenId.TAP_LOW_BATTERY
    private val switch = PaymentSwitch(graph, here)

    /** The last run gesture, kept so the Retry button re-runs exactly what failed. */
    private var last: TapLowBatteryEvent = TapLowBatteryEvent.Continue

    override fun load() {
        // Refresh the live battery and the current payment's amount.
        ui.update { it.copy(batteryPct = phone.batteryPct(), amountMinor = graph.paymentCtx().amountMinor) }
    }

    fun onEvent(e: TapLowBatteryEvent) {
        when (e) {
            TapLowBatteryEvent.Continue,
            TapLowBatteryEvent.SendLink, -> run(e)
            // Retry replays last, which starts as Continue, so a Retry before any other action
            // rechecks the phone.
            TapLowBatteryEvent.Retry -> run(last)
            TapLowBatteryEvent.SignIn -> signInAgain()
        }
    }

    /**
     * One busy-guarded action. Continue rechecks the phone — a result with a destination leaves [here]; otherwise the
     * owner stays. SendLink creates the link through the shared [PaymentSwitch] — failure stays here to retry, success
     * leaves to the screen it names.
     */
    private fun run(action: TapLowBatteryEvent) {
        if (ui.value.busy) return // a double-tap while the recheck/link runs is the same one run
        // This is stored only after the busy check, so a rejected double-tap never changes what
        // Retry replays.
        last = action
        // Clearing failure here hides the previous error while the new attempt runs.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            val failure = when (action) {
                TapLowBatteryEvent.SendLink -> when (val m = switch.toLink(graph.paymentCtx())) {
                    is Moved.Go -> {
                        open(m.screen, m.id)
                        null
                    }
                    is Moved.Failed -> m.state
                }
                else -> when (val c = graph.recheckPhone(phone, here)) {
                    is Checked.Result -> {
                        // When leaveFor returns null, no screen is opened and the branch still
                        // yields null, so busy ends with no failure shown.
                        c.value.leaveFor(here)?.let { open(it) } // no destination: stay here
                        null
                    }
                    Checked.NoTerminal -> {
                        open(ScreenId.TAP_SETUP) // no terminal: back to setup
                        null
                    }
                    is Checked.Failed -> c.state // stay, read, retry
                }
            }
            // Every branch yields either a ScreenState or null, so this single update both ends
            // busy and shows or clears the failure.
            ui.update { it.copy(busy = false, failure = failure) }
        }
    }

}
