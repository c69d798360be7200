/*
 * Runs the card-tap screen. begin() recovers a usable started attempt or asks the server to start
 * one, then listen() waits on the CardReader. A card is parked in graph.drafts and leads to PIN or
 * authorisation; a read with no card is reported back to the server and shown as a phase. Refusals
 * are routed by problem code to their own screens. begin, Back and cancel all cancel job and
 * release reader before doing anything else.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.PaymentsSdkOutcome
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The beginning of an attempt. It starts one (or reuses one already started), then waits for a
 * card. The card read runs here so its cancellation is in one place.
 */
class TapReadyViewModel(graph: AppGraph, private val reader: CardReader = CardReaders.reader()) : ScreenViewModel(graph) {

    /**
     * Holds the whole screen: phase, error state, pending write result, and the cancelling and
     * checking flags that block a second tap while a request is in flight.
     */
    private val ui = MutableStateFlow(TapReadyUi())
    val state = ui.asStateFlow()

    private val attempts = TapAttempts(graph, ScreenId.TAP_READY)

    /**
     * The coroutine running begin's start-then-read sequence; it is null before the first load and
     * replaced on each begin.
     */
    private var job: Job? = null

    override fun load() = begin()

    /**
     * Build (or recover) the attempt, then listen for a card. Both the first visit and a retry need
     * it, and both drop a read that is already running rather than stack a second one on it.
     */
    private fun begin() {
        job?.cancel()
        reader.release()

        // Reset to a fresh TapReadyUi so that an error, result or phase from the previous run does
        // not carry over.
        ui.value = TapReadyUi()
        job = viewModelScope.launch {
            val payment = attempts.payment()
            if (payment == null) {
                fail(ScreenState.Error(NO_PAYMENT))
                return@launch
            }

            // A stored attempt is reused only if usable accepts it for this payment. A null from
            // startAttempt means an error was shown or a screen was opened, so the coroutine ends
            // without listening.
            val started = attempts.started()?.takeIf { attempts.usable(it, payment) }
                ?: startAttempt(payment.paymentId)
                ?: return@launch

            listen(started)
        }
    }

    /** Shows [state] and drops any pending result. */
    private fun fail(state: ScreenState) {
        // Dropping result keeps the screen from showing an error next to a stale write result.
        ui.update { it.copy(failure = state, pending = null) }
    }

    /** Start one, on the first visit. */
    private suspend fun startAttempt(paymentId: String): PaymentsCardAttemptStarted? = when (val terminal = attempts.terminalId()) {
        is TerminalLookup.Found -> settleStart(attempts.start(paymentId, terminal.terminalId), paymentId)
        TerminalLookup.Missing -> {
            fail(ScreenState.Error(NO_TERMINAL))
            null
        }
        is TerminalLookup.Failed -> {
            fail(terminal.state)
            null
        }
    }

    /**
     * Not started: never fabricate one. A refusal is routed by kind to its own screen.
     */
    private fun settleStart(result: WriteResult, paymentId: String): PaymentsCardAttemptStarted? {
        when (result) {
            is WriteResult.Success -> {
                // A Success whose body does not decode is shown as an error, and no attempt is
                // returned.
                val started = attempts.decodeStarted(result) ?: run {
                    fail(ScreenState.Error("contract-violation"))
                    return null
                }
                // Stored so that a later begin can reuse it; report, TryAgain and a confirmed
                // cancel clear it again.
                graph.drafts.put(started)
                return started
            }

            is WriteResult.Failed -> when (result.problem.code) {
                "amount-over-per-payment-limit",
                "daily-limit-exceeded",
                -> {
                    // Both limit codes share one screen.
                    open(ScreenId.PAY_LIMIT)
                    return null
                }

                "possible-duplicate" -> {
                    // The navigator hands over ids only, so the problem goes through the drafts.
                    graph.drafts.put(result.problem)
                    open(ScreenId.PAY_DUPLICATE)
                    return null
                }

                "already-paid" -> {
                    // The payment already went through, so this goes straight to the success
                    // screen for this payment.
                    open(ScreenId.PAY_SUCCESS, paymentId)
                    return null
                }

                "tap-not-allowed" -> {
                    // The failing check arrives as a text extension on the problem; screenOf picks
                    // the screen for it.
                    open(screenOf(result.problem.textExtension("failedCheck")))
                    return null
                }

                "attempt-outcome-unknown" -> {
                    open(ScreenId.PAY_NETWORK, paymentId)
                    return null
                }

                else -> {
                    // For an unlisted code, the shared failure mapping decides first; if it yields
                    // nothing, the error shows the problem's traceId.
                    fail(failure(result, ScreenId.TAP_READY) ?: ScreenState.Error(result.problem.problem.traceId))
                    return null
                }
            }

            is WriteResult.Unknown -> if (result.problem?.code == "attempt-outcome-unknown") {
                // Never a retry: the outcome is checked on the network screen.
                open(ScreenId.PAY_NETWORK, paymentId)
                return null
            }

            else -> {} // Anything else reads below.
        }

        // Reached by Unknown with any other problem and by every other WriteResult kind. A mapped
        // state becomes an error; otherwise the raw result is kept for the screen to render.
        val state = failure(result, ScreenId.TAP_READY)
        if (state != null) {
            fail(state)
        } else {
            ui.update { it.copy(pending = result) }
        }
        return null
    }

    /**
     * Each failed check needs a different fix, so each goes to its own screen.
     */
    private fun screenOf(failedCheck: String?): ScreenId = when (TerminalsFailedCheck.entries.find { it.wire == failedCheck }) {
        TerminalsFailedCheck.NfcOff -> ScreenId.TAP_NFC_OFF
        TerminalsFailedCheck.LocationOff, TerminalsFailedCheck.OutsidePakistan -> ScreenId.TAP_LOCATION_OFF
        TerminalsFailedCheck.AttestationFailed -> ScreenId.TAP_ATTEST_FAIL
        TerminalsFailedCheck.IntegrityFailed,
        TerminalsFailedCheck.UpdateRequired,
        TerminalsFailedCheck.Unknown,
        null,
        -> ScreenId.TAP_UNSUPPORTED // Including a check this build does not know.
    }

    private suspend fun listen(started: PaymentsCardAttemptStarted) {
        val session = started.sdkSession
        // The session's name, amount and reader window go on screen before the read, in the
        // Waiting phase.
        ui.update {
            it.copy(
                phase = TapPhase.Waiting,
                shop = session.merchantDisplayName,
                amountMinor = session.amountMinor,
                windowS = session.readerWindowS,
            )
        }

        // With no open payment, the screen stays in Waiting and no read is made.
        val paymentId = attempts.payment()?.paymentId ?: return

        // The callback moves the phase to Reading once the reader reports a card in progress; the
        // call suspends until the read ends.
        when (val read = reader.read(session, { ui.update { it.copy(phase = TapPhase.Reading) } })) {
            is CardRead.Card -> {
                // The next screen gets the payment id, the attempt id and whether the card asked
                // for a PIN; a PIN picks TAP_PIN, otherwise TAP_AUTH.
                graph.drafts.put(TapReading(paymentId, started.cardAttempt.cardAttemptId, read.pinRequired))
                open(if (read.pinRequired) ScreenId.TAP_PIN else ScreenId.TAP_AUTH)
            }

            // Each card-less outcome is sent to the server as its SDK outcome and shown as its own
            // phase.
            CardRead.MultipleCards -> report(started, PaymentsSdkOutcome.MultipleCards, TapPhase.MultiCard)
            CardRead.ReadError -> report(started, PaymentsSdkOutcome.ReadError, TapPhase.ReadError)
            CardRead.NoCard -> report(started, PaymentsSdkOutcome.NoCard, TapPhase.NoCard)
        }
    }

    /**
     * Completes the attempt with a read that produced no card, then shows [phase].
     */
    private suspend fun report(started: PaymentsCardAttemptStarted, outcome: PaymentsSdkOutcome, phase: TapPhase) {
        // Without a payment or its id, nothing is reported and the phase stays unchanged.
        val payment = attempts.payment() ?: return
        val paymentId = payment.paymentId ?: return

        // occurredAt is graph.now() as a string, and the gateway reference comes from the session
        // the read used.
        val result = attempts.complete(
            paymentId,
            started.cardAttempt.cardAttemptId,
            PaymentsCompleteCardAttemptRequest(
                gatewayTransactionRef = started.sdkSession.gatewayReference,
                occurredAt = graph.now().toString(),
                sdkOutcome = outcome,
            ),
        )

        if (result is WriteResult.Success) {
            // A decoded completion result is kept in drafts; a body that does not decode is
            // skipped.
            attempts.decodeResult(result)?.let { graph.drafts.put(it) }
        }

        // The attempt has been reported; drop it so a retry starts a new one.
        graph.drafts.clear(PaymentsCardAttemptStarted::class)

        // Only sign-in and ask-owner states replace the phase. Any other failure to complete still
        // shows the read phase, so the user can try again.
        when (val state = failure(result, ScreenId.TAP_READY)) {
            is ScreenState.SignIn, is ScreenState.AskOwner -> fail(state)
            else -> ui.update { it.copy(phase = phase) }
        }
    }

    fun onEvent(e: TapReadyEvent) {
        when (e) {
            TapReadyEvent.Cancel -> cancel()
            TapReadyEvent.Education -> open(ScreenId.TAP_EDUCATION)
            TapReadyEvent.Back -> {
                // Stops the read the same way begin does before leaving the screen.
                job?.cancel()
                reader.release()
                back()
            }
            TapReadyEvent.TryAgain -> {
                // Clearing the stored attempt makes begin start a fresh one. Retry skips this, so
                // it may reuse the current attempt.
                graph.drafts.clear(PaymentsCardAttemptStarted::class)
                begin()
            }
            // Does nothing when there is no open payment.
            TapReadyEvent.SwitchToQr -> attempts.payment()?.let { open(ScreenId.QR_SHOW, it.paymentId) }
            TapReadyEvent.CheckStatus -> checkStatus()
            TapReadyEvent.Retry -> begin()
            TapReadyEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Cancels the payment. The answer can still turn out to be a payment that went through, so each
     * outcome goes to its own screen.
     */
    private fun cancel() {
        val payment = attempts.payment() ?: return
        val paymentId = payment.paymentId ?: return
        // A cancel already in flight makes a second tap a no-op.
        if (ui.value.cancelling) return

        // Stop the read before asking.
        job?.cancel()
        reader.release()

        // Any shown error is cleared while the request runs.
        ui.update { it.copy(failure = null, cancelling = true) }

        viewModelScope.launch {
            val result = attempts.cancel(paymentId)
            // The flag is cleared before routing, so every outcome below shows with the controls
            // enabled again.
            ui.update { it.copy(cancelling = false) }
            val next = afterCancel(result, ScreenId.TAP_READY)
            when (next) {
                is CancelNext.Pending -> ui.update { it.copy(pending = next.result) }
                CancelNext.Unconfirmed -> open(ScreenId.PAY_NETWORK, paymentId)
                CancelNext.Cancelled -> {
                    // The attempt is gone, so a return to this screen starts a new one.
                    graph.drafts.clear(PaymentsCardAttemptStarted::class)
                    open(ScreenId.PAY_CANCELLED) // Never straight to Home.
                }
                CancelNext.Paid -> open(ScreenId.PAY_SUCCESS, paymentId)
                is CancelNext.Failed -> fail(next.state)
            }
        }
    }

    /**
     * Checks whether the attempt started. A result that is not yet resolved stays on this screen.
     */
    private fun checkStatus() {
        val payment = attempts.payment() ?: return
        val paymentId = payment.paymentId ?: return
        // A check already running makes a second tap a no-op.
        if (ui.value.checking) return

        ui.update { it.copy(checking = true) }
        viewModelScope.launch {
            // Missing and Failed both give null. The server is then not called, and a Refused "no
            // terminal" result is shown instead.
            val terminal = (attempts.terminalId() as? TerminalLookup.Found)?.terminalId
            val result = if (terminal != null) {
                attempts.checkStart(paymentId, terminal)
            } else {
                WriteResult.Refused("no terminal")
            }
            ui.update { it.copy(checking = false) }
            // Resolved, ResolvedFailed and NotSent all lead to a fresh read of the payment status;
            // any other result stays on this screen.
            when (result) {
                is WriteResult.Resolved, is WriteResult.ResolvedFailed, WriteResult.NotSent -> afterResolve(paymentId)
                else -> ui.update { it.copy(pending = result) }
            }
        }
    }

    private suspend fun afterResolve(paymentId: String) {
        val read = graph.container.payments.getPayment(paymentId)
        if (read !is ApiResult.Ok) {
            // A failed read becomes a screen state keyed by this screen's wireframe id.
            fail(ScreenStates.of(read, ScreenId.TAP_READY.wireframeId))
            return
        }
        // ResultRoute maps the payment status to a result screen, or to null while the payment is
        // still open.
        val next = ResultRoute.of(read.value.status)
        when (next) {
            // begin may reuse the stored attempt if it is still usable.
            null -> begin() // Still in flight: the card may yet tap.
            else -> open(next, paymentId)
        }
    }

    override fun onCleared() {
        // viewModelScope cancels job on clear; the reader is released here explicitly.
        reader.release()
        super.onCleared()
    }

    /**
     * Error ids that this screen passes to ScreenState.Error.
     */
    private companion object {
        // Error ids this screen can show.
        const val NO_PAYMENT = "no-open-payment"
        const val NO_TERMINAL = "no-terminal"
    }
}
