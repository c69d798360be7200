/*
 * Loads the PIN-abandoned screen by reading the acceptance context and, when a draft payment id
 * exists, that payment, then folds both results into one Loadable exposed through a StateFlow.
 * onEvent sends user actions to other screens or reloads, and the status check works only once the
 * state is Ready with a payment id.
 */
package com.ixnevel.merchant.feature.tap.tap_pin_abandoned

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * `tap_pin_abandoned`: the charged/not-charged card, built from the freshest draft payment id
 * and its card facts, falling back to the drafted amount when there is no payment yet.
 */
class TapPinAbandonedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val ui = MutableStateFlow(TapPinAbandonedUi(Loadable.Loading))
    val state: StateFlow<TapPinAbandonedUi> = ui.asStateFlow()

    override fun load() {
        // Only a non-Ready state is reset to Loading, so a reload after a successful load keeps
        // showing the last view until the new result replaces it.
        if (ui.value.loaded !is Loadable.Ready) ui.update { TapPinAbandonedUi(Loadable.Loading) }
        viewModelScope.launch {
            val tapR = graph.container.acceptance.getContext()
            val payId = ResultKit.draftPaymentId(graph.drafts)
            // payR stays null when there is no draft payment id, and the when below treats that as
            // no payment rather than as a failure.
            val payR = payId?.let { graph.container.payments.getPayment(it) }
            val loaded: Loadable<PinAbandonedView> = when {
                // The context check comes first, so when both calls fail the screen reports the
                // context error.
                tapR !is ApiResult.Ok ->
                    Loadable.Failed(ScreenStates.of(tapR, ScreenId.TAP_PIN_ABANDONED.wireframeId))
                payR != null && payR !is ApiResult.Ok ->
                    Loadable.Failed(ScreenStates.of(payR, ScreenId.TAP_PIN_ABANDONED.wireframeId))
                else -> {
                    val payment = (payR as? ApiResult.Ok)?.value
                    val facts = payment?.let { ResultKit.facts(it, graph.drafts.get<PaymentsCardAttemptResult>()) }
                    // This cast cannot fail, because the first branch already handled every non-Ok
                    // tapR.
                    val window = (tapR as ApiResult.Ok).value.settings.pinWindowS
                    val amount = facts?.amountMinor ?: graph.drafts.get<PaymentCreateRequest>()?.amountMinor
                    Loadable.Ready(PinAbandonedView(window, amount, facts?.charged, payId))
                }
            }
            ui.update { TapPinAbandonedUi(loaded) }
        }
    }

    fun onEvent(e: TapPinAbandonedEvent) {
        when (e) {
            TapPinAbandonedEvent.StartAgain -> open(ScreenId.TAP_READY)
            TapPinAbandonedEvent.SwitchToQr -> open(ScreenId.PAY_METHOD)
            // If the state is not Ready or paymentId is null, the event does nothing and no screen
            // opens.
            TapPinAbandonedEvent.CheckStatus -> (ui.value.loaded as? Loadable.Ready)?.value?.paymentId
                ?.let { open(ScreenId.PAY_NETWORK, it) }
            TapPinAbandonedEvent.Retry -> load()
            TapPinAbandonedEvent.SignIn -> signInAgain()
        }
    }
}
