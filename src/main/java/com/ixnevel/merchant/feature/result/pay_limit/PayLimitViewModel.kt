/*
 * Builds the payment-limit screen state by combining the limits from the acceptance context, the
 * amount from any drafted payment request, and a config flag. It publishes the result as a
 * Loadable through a read-only StateFlow. onEvent maps user actions to navigation, a reload or
 * sign-in.
 */
package com.ixnevel.merchant.feature.result.pay_limit

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PayLimitViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(PayLimitUi(loaded = Loadable.Loading))
    val state: StateFlow<PayLimitUi> = ui.asStateFlow()

    override fun load() {
        // A reload keeps an already Ready result on screen. Only a state that is not Ready goes
        // back to Loading first.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { PayLimitUi(loaded = Loadable.Loading) }
        }
        viewModelScope.launch {
            // Only Ok is rebuilt. Every failure variant is passed through unchanged, so toLoadable
            // handles errors the same way as any gate call.
            val result = when (val gate = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> {
                    val limits = gate.value.limits
                    // This is null when no PaymentCreateRequest draft is stored, and LimitView
                    // keeps it as null.
                    val amountMinor = graph.drafts.get(PaymentCreateRequest::class)?.amountMinor
                    // Set only when a config snapshot holds the tiers key and reports it as not confirmed.
                    val stub = graph.config?.value("limits.kycTiers")?.confirmed == false
                    // The new Ok carries the original status, replay flag and request id, so only
                    // the payload changes.
                    ApiResult.Ok(
                        LimitView(
                            limits = limits,
                            amountMinor = amountMinor,
                            sample = stub,
                        ),
                        gate.status,
                        gate.replayed,
                        gate.requestId,
                    )
                }
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> gate
            }
            val loaded = result.toLoadable(ScreenId.PAY_LIMIT)
            // The whole UI state is replaced, so nothing from the previous load carries over.
            ui.update { PayLimitUi(loaded = loaded) }
        }
    }

    fun onEvent(e: PayLimitEvent) {
        when (e) {
            PayLimitEvent.SmallerAmount -> open(ScreenId.PAY_AMOUNT)
            PayLimitEvent.RequestHigher -> open(ScreenId.LIMIT_REQUEST)
            PayLimitEvent.Retry -> load()
            PayLimitEvent.SignIn -> signInAgain()
        }
    }
}
