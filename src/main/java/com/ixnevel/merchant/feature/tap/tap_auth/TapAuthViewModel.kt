/*
 * Runs the card authorisation step of a tap payment. It reads the started card attempt and payment
 * from `TapAttempts`, has the card reader authorise, turns the reader's result into a completion
 * request and sends it. It then routes to a result screen from the server's answer. The built
 * request is kept in `request`, so `retry` and `checkStatus` re-send that same body, and both need
 * `load` to have produced it first. All screen changes go through the private `MutableStateFlow`,
 * which is exposed read-only as `state`.
 */
package com.ixnevel.merchant.feature.tap.tap_auth

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.gen.PaymentCreatedPayment
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResultPaymentStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.tap.tap_ready.CardReader
import com.ixnevel.merchant.feature.tap.tap_ready.CardReaders
import com.ixnevel.merchant.feature.tap.tap_ready.SdkResult
import com.ixnevel.merchant.feature.tap.tap_ready.TapAttempts
import com.ixnevel.merchant.feature.tap.tap_ready.TapOutcome
import com.ixnevel.merchant.feature.tap.tap_ready.TapReading
import com.ixnevel.merchant.feature.tap.tap_ready.failure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TapAuthViewModel(
    graph: AppGraph,
    private val reader: CardReader = CardReaders.reader(),
) : ScreenViewModel(graph) {

    /**
     * Every change uses `update` with `copy`, so coroutines that finish late still start from the
     * latest state instead of overwriting each other's fields.
     */
    private val ui = MutableStateFlow(TapAuthUi())
    val state: StateFlow<TapAuthUi> = ui.asStateFlow()

    private val attempts = TapAttempts(graph, ScreenId.TAP_AUTH)
    /** One in-flight read per attempt, so entering the screen twice does not present twice. */
    private var job: Job? = null
    /**
     * The completion body already sent for this attempt. Retry and the status check re-send this
     * same body instead of reading the card again.
     */
    private var request: PaymentsCompleteCardAttemptRequest? = null

    override fun load() {
        // A second `load` returns here once a body exists, even after a failed send. `retry`
        // clears `request` before calling `load` when it has to start over.
        if (job?.isActive == true || request != null) return
        val started = attempts.started()
        val payment = attempts.payment()
        if (started == null || payment == null) return fail(NO_ATTEMPT)
        // The PIN flag counts only when the stored `TapReading` belongs to this card attempt id. A
        // draft from another attempt, or no draft at all, gives false.
        val pinRequired = graph.drafts.get(TapReading::class)
            ?.takeIf { it.cardAttemptId == started.cardAttempt.cardAttemptId }?.pinRequired ?: false
        val session = started.sdkSession

        ui.update {
            it.copy(
                shop = session.merchantDisplayName,
                amountMinor = session.amountMinor,
                failure = null,
            )
        }

        job = viewModelScope.launch {
            val sdk = reader.authorise(session, pinRequired, graph.now())
            ui.update { it.copy(scheme = sdk.card?.scheme, last4 = sdk.card?.last4) }
            val body = request(sdk)
            // The body is stored before completion is sent, so a send that fails or times out can
            // be re-sent by `retry` or `checkStatus` without a second card read.
            request = body
            settle(attempts.complete(payment.paymentId, started.cardAttempt.cardAttemptId, body), payment.paymentId, started)
        }
    }

    /**
     * The arguments are positional, so their order must match the request constructor. The reader
     * timestamp is sent as its `toString` text.
     */
    private fun request(sdk: SdkResult): PaymentsCompleteCardAttemptRequest = PaymentsCompleteCardAttemptRequest(
        sdk.authCode,
        sdk.card,
        sdk.cvm,
        sdk.gatewayTransactionRef,
        sdk.at.toString(),
        sdk.errorCode,
        sdk.outcome,
    )

    fun onEvent(e: TapAuthEvent) = when (e) {
        TapAuthEvent.Retry -> retry()
        TapAuthEvent.CheckStatus -> checkStatus()
        TapAuthEvent.SignIn -> signInAgain()
    }

    /** Re-send the same body instead of presenting the card again; without one, start over. */
    private fun retry() {
        // Clears the earlier error and result first, so the screen does not keep showing the old
        // failure while the resend runs.
        ui.update { it.copy(failure = null, pending = null) }
        val started = attempts.started()
        val payment = attempts.payment()
        val body = request
        // If any piece is missing, the body is dropped so that `load`'s guard lets a fresh card
        // read start. `load` still returns early while a read job is active.
        if (started == null || payment == null || body == null) {
            request = null
            load()
            return
        }
        viewModelScope.launch {
            val result = attempts.tryAgainComplete(payment.paymentId, started.cardAttempt.cardAttemptId, body)
            settle(result, payment.paymentId, started)
        }
    }

    private fun checkStatus() {
        val started = attempts.started()
        val payment = attempts.payment()
        val body = request
        // The `checking` flag stops overlapping status checks. Without a sent body there is
        // nothing to check, so the call does nothing.
        if (started == null || payment == null || body == null || ui.value.checking) return
        ui.update { it.copy(checking = true) }
        viewModelScope.launch {
            val result = attempts.checkComplete(payment.paymentId, started.cardAttempt.cardAttemptId, body)
            // The flag is reset before branching, so it clears whatever the outcome.
            ui.update { it.copy(checking = false) }
            when (result) {
                // The attempt already settled; continue to processing.
                is WriteResult.Resolved, is WriteResult.ResolvedFailed ->
                    open(ScreenId.PAY_PROCESSING, payment.paymentId)
                else -> settle(result, payment.paymentId, started)
            }
        }
    }

    /**
     * Maps a completion outcome to a navigation step or an on-screen error. Only a decoded
     * `Success` is stored as drafts. The failure codes checked here are matched by exact string.
     */
    private fun settle(result: WriteResult, paymentId: String, started: PaymentsCardAttemptStarted) {
        when {
            result is WriteResult.Success -> {
                val answer = attempts.decodeResult(result)
                // An undecodable success body shows an error and does not navigate.
                if (answer == null) {
                    ui.update { it.copy(failure = ScreenState.Error("contract-violation")) }
                    return
                }
                // Hand the server decision forward to the result screens.
                graph.drafts.put(answer)
                // The answer is stored twice: once on its own and once wrapped with the payment id
                // for the outcome screens.
                graph.drafts.put(TapOutcome(paymentId, answer))
                route(answer, paymentId)
            }
            // Already paid: go straight to success.
            result is WriteResult.Failed && result.problem.code == "already-paid" ->
                open(ScreenId.PAY_SUCCESS, paymentId)
            result is WriteResult.Failed && result.problem.code == "attempt-outcome-unknown" ->
                open(ScreenId.PAY_NETWORK, paymentId)
            // Outcome not known yet: reconcile on the network screen.
            result is WriteResult.Unknown || result is WriteResult.Checking ->
                open(ScreenId.PAY_NETWORK, paymentId)
            else -> {
                // `failure` gives either a displayable error or null. When it is null, the raw
                // result goes into `pending` instead.
                val failed = failure(result, ScreenId.TAP_AUTH)
                ui.update { if (failed != null) it.copy(failure = failed) else it.copy(pending = result) }
            }
        }
    }

    /** Picks the next screen from the attempt status. */
    private fun route(answer: PaymentsCardAttemptResult, paymentId: String) {
        // For example, Approved with payment status Succeeded opens PAY_SUCCESS, while Approved
        // with any other payment status opens PAY_PROCESSING.
        when (answer.cardAttempt.status) {
            PaymentsCardAttemptStatus.Approved -> open(
                if (answer.payment.status == PaymentsCardAttemptResultPaymentStatus.Succeeded)
                    ScreenId.PAY_SUCCESS else ScreenId.PAY_PROCESSING, paymentId,
            )
            PaymentsCardAttemptStatus.Declined -> open(ScreenId.PAY_DECLINED, paymentId)
            PaymentsCardAttemptStatus.Failed,
            PaymentsCardAttemptStatus.NotCharged -> open(ScreenId.PAY_FAILED, paymentId)
            PaymentsCardAttemptStatus.TimedOut -> open(ScreenId.PAY_TIMEOUT, paymentId)
            // Needs a PIN.
            PaymentsCardAttemptStatus.AwaitingPin -> open(ScreenId.TAP_PIN)
            // Back to card entry: drop the started attempt and read again.
            PaymentsCardAttemptStatus.AwaitingCard -> {
                graph.drafts.clear(PaymentsCardAttemptStarted::class)
                open(ScreenId.TAP_READY)
            }
            // Still in flight.
            PaymentsCardAttemptStatus.Authorising -> open(ScreenId.PAY_PROCESSING, paymentId)
            // Cancelled and DuplicateSuspected open without a payment id, unlike the other result
            // screens.
            PaymentsCardAttemptStatus.Cancelled -> open(ScreenId.PAY_CANCELLED)
            PaymentsCardAttemptStatus.DuplicateSuspected -> open(ScreenId.PAY_DUPLICATE)
            // Unknown status: reconcile on the network screen.
            PaymentsCardAttemptStatus.UnknownValue, PaymentsCardAttemptStatus.Unknown,
            -> open(ScreenId.PAY_NETWORK, paymentId)
        }
    }

    private fun fail(code: String) {
        // Only sets the error. It leaves `job` and `request` alone, so a later `load` can still
        // run.
        ui.update { it.copy(failure = ScreenState.Error(code)) }
    }

    private companion object {
        /** Error code when there is no started card attempt or payment. */
        const val NO_ATTEMPT = "no-card-attempt"
    }
}
