/*
 * Backs the declined-payment screen. load() reads the payment by id into one state flow, and sends
 * the user to a different result screen if the status is no longer declined. onEvent turns button
 * taps into navigation. The retry actions take the payment from that state, so they only act once
 * load() has reached Ready.
 */
package com.ixnevel.merchant.feature.result.pay_declined

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.pay_success.PaymentView
import com.ixnevel.merchant.feature.result.pay_success.endSale
import com.ixnevel.merchant.feature.result.pay_success.readPayment
import com.ixnevel.merchant.feature.result.pay_success.resumeSale
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Declined payment result. Retrying resumes the current sale and goes back to tap-ready
 * or the method picker.
 */
class PayDeclinedViewModel(graph: AppGraph, private val paymentId: String) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(PayDeclinedUi())
    val state: StateFlow<PayDeclinedUi> = ui.asStateFlow()

    override fun load() {
        // Keeps an already shown payment on screen while reloading; only a first load or a failed
        // one switches to the Loading placeholder.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val r = readPayment(graph, paymentId)
            // A payment that is no longer declined is shown on its own result screen.
            if (r is ApiResult.Ok && r.value.status != PaymentStatus.Declined) {
                // If ResultRoute has no screen for the new status, control falls through and the
                // payment is shown here as loaded.
                ResultRoute.of(r.value.status)?.let { open(it, paymentId); return@launch }
            }
            ui.update { it.copy(loaded = r.toLoadable(ScreenId.PAY_DECLINED)) }
        }
    }

    /**
     * Null until the state is Ready, for example while Loading or after a failed read.
     */
    private val view: PaymentView? get() = (ui.value.loaded as? Loadable.Ready<PaymentView>)?.value

    fun onEvent(e: PayDeclinedEvent) {
        when (e) {
            // Retrying needs the loaded payment; without it these events do nothing.
            PayDeclinedEvent.TryAnotherCard -> view?.let { resumeSale(graph, it.detail); open(ScreenId.TAP_READY) }
            PayDeclinedEvent.OtherMethod -> view?.let { resumeSale(graph, it.detail); open(ScreenId.PAY_METHOD) }
            PayDeclinedEvent.ShareSlip -> open(ScreenId.RECEIPT_DECLINED, paymentId)
            // Home ends the sale before returning to the home screen.
            PayDeclinedEvent.Home -> { graph.endSale(); restart(ScreenId.HOME) }

            // Retry reads the payment again through load(), keeping the current view if one is
            // already Ready.
            PayDeclinedEvent.Retry -> load()
            PayDeclinedEvent.SignIn -> signInAgain()
        }
    }
}
