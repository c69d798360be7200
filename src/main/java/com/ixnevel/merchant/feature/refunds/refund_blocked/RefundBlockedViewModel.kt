/*
 * Fetches a payment, works out its age and the configured refund window in days, and publishes
 * both as one Loadable for the blocked-refund page. onEvent sends Retry back into load() and the
 * other events to navigation or sign-in.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.Durations
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DaysSince
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable

import java.time.Duration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Blocked refund. Reads the payment and the configured refund window so the page can tell the
 * payment's age against the window; "Back to transaction" returns to `TXN_DETAIL`.
 * The payment is fetched again on retry.
 */
class RefundBlockedViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow<Loadable<RefundBlockedInfo>>(Loadable.Loading)
    val state: StateFlow<Loadable<RefundBlockedInfo>> = ui.asStateFlow()

    override fun load() {
        // On a retry, data already shown stays visible instead of falling back to Loading.
        if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
        viewModelScope.launch {
            val payR = graph.container.payments.getPayment(paymentId)
            // Any non-Ok payment result becomes the page's error state and ends the load, so the
            // window is not read.
            if (payR !is ApiResult.Ok) {
                ui.value = Loadable.Failed(ScreenStates.of(payR, ScreenId.REFUND_BLOCKED.wireframeId))
                return@launch
            }
            val payment = payR.value
            // A null config or key leaves windowDays null, as does any exception while converting;
            // toDays truncates, so 36 hours gives 1.
            val windowDays = graph.config?.text("refunds.window")
                ?.let { runCatching { Duration.ofMillis(Durations.ms(it)).toDays() }.getOrNull() }
            // This is true only when the entry exists and is unconfirmed, so a missing entry is
            // not treated as a sample.
            val windowSample = graph.config?.value("refunds.window")?.let { !it.confirmed } == true
            val ageDays = rv1DaysSince(payment.createdAt, graph.now())
            val info = RefundBlockedInfo(payment, windowDays, windowSample, ageDays)
            // The info is rewrapped with the payment call's status, replay flag and request id, so
            // the Ready state keeps that call's metadata.
            ui.value = ApiResult.Ok(info, payR.status, payR.replayed, payR.requestId)
                .toLoadable(ScreenId.REFUND_BLOCKED)
        }
    }

    fun onEvent(e: RefundBlockedEvent) {
        when (e) {
            RefundBlockedEvent.BackToTransaction -> open(ScreenId.TXN_DETAIL, paymentId)
            RefundBlockedEvent.Retry -> load()
            RefundBlockedEvent.SignIn -> signInAgain()
        }
    }
}
