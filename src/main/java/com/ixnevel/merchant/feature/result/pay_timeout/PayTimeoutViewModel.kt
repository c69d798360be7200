/*
 * Shows a timed-out payment: load fetches it by id, folds in the drafted card attempt through
 * ResultKit.facts and publishes the result as a Loadable in state. onEvent routes each event to a
 * reload or another screen, and retryPayment acts only on facts that a load has already made
 * Ready.
 */
package com.ixnevel.merchant.feature.result.pay_timeout

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.result_kit.Charged
import com.ixnevel.merchant.feature.result.result_kit.PaymentFacts
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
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
 * The payment timeout screen. Facts come from the payment lookup, combined with the card attempt
 * result kept in the drafts when it belongs to this payment, via [ResultKit.facts].
 */
class PayTimeoutViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(PayTimeoutUi(Loadable.Loading))
    val state: StateFlow<PayTimeoutUi> = ui.asStateFlow()

    override fun load() {
        // A reload keeps facts that are already loaded on screen until the new result arrives;
        // only a screen that is not yet Ready goes back to Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { PayTimeoutUi(Loadable.Loading) }
        viewModelScope.launch {
            val raw = graph.container.payments.getPayment(paymentId)
            val result = when (raw) {
                is ApiResult.Ok -> {
                    // The drafted attempt may belong to another payment; facts ignores it unless
                    // the payment ids match.
                    val attempt = graph.drafts[PaymentsCardAttemptResult::class]
                    // Only the value becomes facts; status, replayed and requestId are kept, and
                    // error results pass through unchanged to toLoadable.
                    ApiResult.Ok(ResultKit.facts(raw.value, attempt), raw.status, raw.replayed, raw.requestId)
                }
                is ApiResult.Problem, is ApiResult.Unknown,
                is ApiResult.Offline, is ApiResult.Invalid -> raw
            }
            val loaded = result.toLoadable(ScreenId.PAY_TIMEOUT)
            ui.update { PayTimeoutUi(loaded) }
        }
    }

    fun onEvent(e: PayTimeoutEvent) = when (e) {
        PayTimeoutEvent.Retry -> load()
        PayTimeoutEvent.CheckStatus -> open(ScreenId.PAY_NETWORK, paymentId)
        PayTimeoutEvent.RetryPayment -> retryPayment()
        PayTimeoutEvent.SignIn -> signInAgain()
        PayTimeoutEvent.Home -> restart(ScreenId.HOME)
    }

    /**
     * Starts a new payment for the same amount, but only when nothing was charged (NO), so a
     * retry cannot charge the customer twice.
     */
    private fun retryPayment() {
        // While loading or after an error there are no facts, so the event is ignored.
        val f = (ui.value.loaded as? Loadable.Ready<PaymentFacts>)?.value ?: return
        // Both YES and CHECKING stop the retry, since money may already have moved.
        if (f.charged != Charged.NO) return
        val drafts = graph.drafts
        drafts.clear(PaymentCreated::class)
        drafts.clear(PaymentsCardAttemptStarted::class)
        drafts.clear(PaymentsCardAttemptResult::class)
        // An existing create request is kept; only a missing one is rebuilt from the loaded amount
        // and currency.
        if (drafts[PaymentCreateRequest::class] == null) {
            drafts.put(
                PaymentCreateRequest(
                    f.amountMinor, f.currency,
                ),
            )
        }
        open(ScreenId.PAY_METHOD)
    }
}
