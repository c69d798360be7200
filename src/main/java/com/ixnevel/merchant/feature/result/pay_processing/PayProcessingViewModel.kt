/*
 * Polls one payment every POLL interval until its status settles, and publishes each read into a
 * state flow for the screen. load starts or restarts a single poll loop. Each step first tries any
 * stored reference-check draft, then reads the payment and chooses one of three outcomes: keep
 * polling, show the unknown-status panel, or open a result screen. The unknown field is shared by
 * the poll loop and the manual status check. Polling creates it in the CHECKING phase, and
 * checkStatus marks it busy, asks the inquiry and stores the next phase.
 */
package com.ixnevel.merchant.feature.result.pay_processing

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.net.gen.RaastQrCheckReferenceRequest
import com.ixnevel.merchant.core.net.gen.RaastQrReferenceCheckResult
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.pay_success.PaymentInquiry
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.feature.result.pay_success.moveFrom
import com.ixnevel.merchant.feature.result.pay_success.readPayment
import com.ixnevel.merchant.feature.result.pay_success.screen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Polls the payment until it leaves the open/processing states.
 *
 * An "unknown" payment stays on this screen, where the status can be
 * checked by hand.
 */
class PayProcessingViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(PayProcessingUi())
    val state: StateFlow<PayProcessingUi> = ui.asStateFlow()

    private val inquiry = PaymentInquiry(graph)

    private var poll: Job? = null

    override fun load() {
        // Only a screen without data shows the loading state, so a Retry while Ready keeps the
        // current view visible.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        // Cancelling first keeps a single loop alive, so repeated Retry events never leave two
        // loops writing ui.
        poll?.cancel()
        poll = viewModelScope.launch {
            // The first step runs at once, and the loop ends the first time step returns false.
            while (step()) delay(POLL)
        }
    }

    /** One poll. Returns true when another is needed. */
    private suspend fun step(): Boolean {
        // A pending reference check goes first; once it decides the
        // outcome, polling stops.
        graph.drafts.get(RaastQrCheckReferenceRequest::class)
            ?.let { if (checkReference(it)) return false }

        return when (val r = readPayment(graph, paymentId)) {
            is ApiResult.Ok -> {
                val view = r.value
                when {
                    // The elvis operator keeps an existing unknown state, so a manual check and
                    // its phase survive later polls.
                    view.status == PaymentStatus.UnknownValue ||
                        view.status == PaymentStatus.Unknown -> {
                        ui.update {
                            it.copy(
                                loaded = Loadable.Ready(view),
                                unknown = it.unknown ?: OutcomeState(Phase.CHECKING),
                            )
                        }
                        true
                    }
                    view.status == PaymentStatus.Open ||
                        view.status == PaymentStatus.Processing ->
                        {
                            // Clearing unknown hides the check panel if the payment returns to
                            // open or processing.
                            ui.update { it.copy(loaded = Loadable.Ready(view), unknown = null) }
                            true
                        }
                    else -> {
                        // Any other status is final, so polling stops even when ResultRoute maps
                        // it to no screen.
                        ResultRoute.of(view.status)?.let { open(it, paymentId) }
                        false
                    }
                }
            }
            else -> {
                // Don't blank a screen that already has data over a blip;
                // surface the error only when we have nothing to show.
                ui.update {
                    // With data on screen polling goes on; otherwise the error ends polling until
                    // a Retry event calls load again.
                    if (it.loaded is Loadable.Ready) it
                    else it.copy(loaded = Loadable.Failed(ScreenStates.of(r, ScreenId.PAY_PROCESSING.wireframeId)))
                }
                ui.value.loaded is Loadable.Ready
            }
        }
    }

    /** True once the answer is decisive. */
    private suspend fun checkReference(body: RaastQrCheckReferenceRequest): Boolean =
        when (val r = graph.container.raastQr.checkReference(paymentId, body)) {
            is ApiResult.Ok -> when (r.value.result) {
                // Decided: the draft is spent.
                RaastQrReferenceCheckResult.Credited -> {
                    // Only Credited clears the draft; the unconfirmed results below leave it
                    // stored.
                    graph.drafts.clear(RaastQrCheckReferenceRequest::class)
                    open(ScreenId.PAY_SUCCESS, paymentId)
                    true
                }
                // The payment could not be confirmed by its reference.
                RaastQrReferenceCheckResult.OtherPayment,
                RaastQrReferenceCheckResult.NotFound,
                RaastQrReferenceCheckResult.Unknown ->
                    {
                        open(ScreenId.QR_PAYMENT_UNCONFIRMED)
                        true
                    }
                // Not decisive yet: ask again on the next poll.
                RaastQrReferenceCheckResult.InFlight -> false
            }
            // A failed check is not decisive.
            else -> false
        }

    fun onEvent(e: PayProcessingEvent) = when (e) {
        PayProcessingEvent.Retry -> load()
        PayProcessingEvent.CheckStatus -> checkStatus()
        PayProcessingEvent.SignIn -> signInAgain()
    }

    private fun checkStatus() {
        // Without an unknown panel there is nothing to check.
        val current = ui.value.unknown ?: return
        if (current.busy) return   // disabled while in progress

        // busy is set before launching, so a second tap during the request returns at the check
        // above.
        ui.update { it.copy(unknown = current.copy(busy = true)) }
        viewModelScope.launch {
            // next is built from the state captured before the request and replaces whatever
            // unknown holds when it returns, unless a poll cleared it meanwhile.
            val next = moveFrom(inquiry.check(paymentId), current)
            ui.update { it.copy(unknown = it.unknown?.let { next }) }
            // A phase that maps to no screen leaves the user on this screen with the updated
            // panel.
            screen(next.phase)?.let { open(it, paymentId) }
        }
    }

    override fun onCleared() {
        // The poll job is cancelled before the view model is torn down.
        poll?.cancel()
        super.onCleared()
    }
}
