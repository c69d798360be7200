/*
 * Drives the accessible Tap PIN screen. load copies the owed amount from the shared payment ctx
 * into the UI state, and onEvent sends each button press either to navigation or to a cancel.
 * Cancel and Retry take the same path: they ask PaymentSwitch to cancel, then turn its verdict
 * into another screen or into a hold or failure shown on this one. The busy flag guards the
 * request while it is in flight.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_accessible

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.accept2kit.Cancelled
import com.ixnevel.merchant.feature.accept.accept2kit.PaymentSwitch
import com.ixnevel.merchant.feature.accept.accept2kit.paymentCtx
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The accessible four-button Tap PIN screen's logic.
 *
 * It holds no PIN entry state. An accepted PIN goes on to the Tap AUTH
 * wait; Cancel and Retry both drive [PaymentSwitch.cancel] and map its
 * verdict onto the screen; Back steps back. The amount comes from the
 * shared [paymentCtx], and cancel outcomes use [CancelHold].
 */
class TapPinAccessibleViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes the state; the screen observes it through the read-only state flow
     * below.
     */
    private val ui = MutableStateFlow(TapPinAccessibleUi())
    val state: StateFlow<TapPinAccessibleUi> = ui.asStateFlow()

    private val paymentSwitch = PaymentSwitch(graph, ScreenId.TAP_PIN_ACCESSIBLE)

    override fun load() {
        ui.update { it.copy(amountMinor = graph.paymentCtx().amountMinor) }
    }

    fun onEvent(e: TapPinAccessibleEvent) = when (e) {
        // Accepted: go on to the Tap AUTH wait.
        TapPinAccessibleEvent.PinEntered -> open(ScreenId.TAP_AUTH)
        TapPinAccessibleEvent.Cancel,
        TapPinAccessibleEvent.Retry -> cancel()
        TapPinAccessibleEvent.Back -> back()
        TapPinAccessibleEvent.SignIn -> signInAgain()
    }

    // Cancels through the payment switch and maps its verdict onto the
    // screen; ignored while a cancel is already running.
    private fun cancel() {
        // The check and the set on the next line both run before launch, so a second tap arrives
        // while busy is already true and returns here.
        if (ui.value.busy) return
        // Clears the last hold and failure up front, so an outcome from an earlier cancel is not
        // left on screen beside the new one.
        ui.update { it.copy(busy = true, hold = null, failure = null) }
        viewModelScope.launch {
            when (val c = paymentSwitch.cancel(graph.paymentCtx())) {
                Cancelled.Done -> open(ScreenId.PAY_CANCELLED)
                is Cancelled.AlreadyPaid -> open(ScreenId.PAY_SUCCESS, c.paymentId)
                Cancelled.Deciding -> ui.update { it.copy(hold = CancelHold.Deciding) }
                Cancelled.Unsure -> ui.update { it.copy(hold = CancelHold.Unsure) }
                is Cancelled.Failed -> ui.update { it.copy(failure = c.state) }
            }
            // Runs after every verdict, including Done and AlreadyPaid after they open another
            // screen, so busy is cleared once the cancel call returns.
            ui.update { it.copy(busy = false) }
        }
    }
}
