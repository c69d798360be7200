/*
 * Runs a six-digit passcode screen that either approves a drafted refund or accepts a drafted
 * dispute on one payment. load builds the approval from the drafts and server reads. Each typed
 * digit goes into a private buffer, and the sixth digit starts submit. submit runs the step-up
 * sheet, builds a WriteSpec carrying the token and an idempotency key, and sends it through the
 * money writer. settle then turns the WriteResult into screen state or navigation, and check
 * re-reads an uncertain write using the last token. Everything the screen shows lives in one
 * MutableStateFlow that is changed only by copy.
 */
package com.ixnevel.merchant.feature.refunds.refund_approve

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.DisputesAcceptResult
import com.ixnevel.merchant.core.net.gen.DisputesAcceptResultDisputeOutcome
import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesOutcome
import com.ixnevel.merchant.core.net.gen.DisputesState
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsDetail
import com.ixnevel.merchant.core.net.gen.RefundsIneligibleReason
import com.ixnevel.merchant.core.net.gen.RefundsQuote
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.core.net.gen.StepUpPurpose
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.StepUpPhase
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlinx.serialization.SerializationException

/**
 * Approve a drafted refund, or accept a dispute — the two writes behind the one
 * passcode prompt. A guarded write carries its step-up token in the
 * `X-Step-Up-Token` header.
 */
class RefundApproveViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    /**
     * Set to true only after NeedsStepUp or RetryLater, and reset at the start of every settle.
     */
    internal var resend = false

    /**
     * The single source of screen state; every change goes through update with copy, so a whole
     * new RefundApproveUi is published each time.
     */
    private val ui = MutableStateFlow(RefundApproveUi())
    val state: StateFlow<RefundApproveUi> = ui.asStateFlow()

    /**
     * The typed passcode lives only here; the UI sees just its length through entered, and the
     * sheet reads the text through the lambda below when it runs.
     */
    private val digits = StringBuilder()

    /** One sheet for the screen's whole life. */
    private val sheet =
        StepUpSheet(graph.sender, { digits.toString() }, { graph.now().toEpochMilli() })

    /** The money writer, opened on first use. */
    private val writerLazy by lazy { graph.moneyWriter() }

    // The token of the last submit, reused when checking the write's status.
    internal var lastToken: String = ""

    /**
     * Can be called again through Retry. A screen already showing an approval keeps it on screen
     * while the reload runs, instead of flashing Loading.
     */
    override fun load() {
        // Show Loading only when there is nothing to show yet.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }

        viewModelScope.launch {
            val loaded = approvalToLoad()
            // Only a refund approval can carry a stop; an accept-dispute or a null approval leaves
            // stop null.
            val refund = (loaded as? Loadable.Ready)?.value as? Approval.Refund
            // A quote that is not eligible stops the refund before it is attempted.
            val stop = refund?.let { stopOf(it.quote) }
            ui.update { it.copy(loaded = loaded, stop = stop) }
        }
    }

    /**
     * Maps an ineligible quote to the reason shown to the merchant. Any reason not listed,
     * including a null one, becomes Stop.Unavailable.
     */
    private fun stopOf(quote: RefundsQuote): Stop? {
        if (quote.eligible) return null
        return when (quote.reason) {
            RefundsIneligibleReason.Disputed -> Stop.Disputed
            RefundsIneligibleReason.WindowPassed -> Stop.WindowPassed
            RefundsIneligibleReason.AmountExceedsRemaining -> Stop.OverRemaining
            RefundsIneligibleReason.UnconfirmedRefund -> Stop.Unconfirmed
            else -> Stop.Unavailable
        }
    }

    /**
     * What we are about to approve: a drafted refund, or — when opened with a
     * drafted dispute on this payment — an accept-dispute.
     */
    private suspend fun approvalToLoad(): Loadable<Approval?> {
        // Each draft only counts when it belongs to this screen's paymentId; a draft for another
        // payment is treated as absent.
        val drafts = graph.drafts
        val request = drafts.get<RefundsCreateRequest>()
        val opened = drafts.get<PaymentDetail>()?.takeIf { it.paymentId == paymentId }
        val dispute = drafts.get<DisputesDetail>()?.dispute?.takeIf { it.paymentId == paymentId }

        // A drafted refund wins unless the drafted payment is disputed.
        if (request != null && opened?.dispute == null || dispute == null) {
            // Reached with neither a usable refund nor a matching dispute, so the screen loads
            // with nothing to approve and locked stays true.
            if (request == null) return Loadable.Ready(null)
            // Reuses the drafted payment when it matches. Otherwise it fetches the payment, and a
            // failed fetch ends the load with a Failed state for this screen.
            val payment = opened ?: run {
                val fetched = graph.container.payments.getPayment(paymentId)
                if (fetched !is ApiResult.Ok) {
                    return Loadable.Failed(ScreenStates.of(fetched, ScreenId.REFUND_APPROVE.wireframeId))
                }
                fetched.value
            }
            // The quote is asked for the exact amount and currency in the draft, so stopOf judges
            // what will actually be sent.
            val quoted = graph.container.refunds.getRefundQuote(
                paymentId,
                request.amountMinor,
                request.currency,
            )
            if (quoted !is ApiResult.Ok) {
                return Loadable.Failed(ScreenStates.of(quoted, ScreenId.REFUND_APPROVE.wireframeId))
            }
            val quote = quoted.value
            // A failed or missing refund-request read only leaves asked null; it never fails the
            // load.
            val asked = request.refundRequestId?.let {
                (graph.container.refundRequests.getRefundRequest(it) as? ApiResult.Ok)?.value?.refundRequest
            }
            return Loadable.Ready(
                Approval.Refund(
                    request,
                    payment,
                    quote,
                    asked,
                    graph.now(),
                ),
            )
        }

        return accept(dispute)
    }

    /**
     * Re-reads the dispute from the server rather than trusting the draft, so the accept is shown
     * with current figures.
     */
    private suspend fun accept(dispute: DisputesDispute): Loadable<Approval?> =
        when (val opened = graph.container.disputes.getDispute(dispute.disputeId)) {
            is ApiResult.Ok -> Loadable.Ready(Approval.AcceptDispute(opened.value.dispute))
            else -> Loadable.Failed(ScreenStates.of(opened, ScreenId.REFUND_APPROVE.wireframeId))
        }

    /**
     * Null until a load has succeeded, so submit, check and locked all treat a screen that has not
     * loaded as having nothing to act on.
     */
    private val approval: Approval? get() = (ui.value.loaded as? Loadable.Ready)?.value

    fun onEvent(e: RefundApproveEvent) {
        when (e) {
            is RefundApproveEvent.Digit -> type(e.digit)
            // Deleting is ignored while a submit is running, so the buffer cannot change under the
            // sheet.
            RefundApproveEvent.Delete -> if (!ui.value.working && digits.isNotEmpty()) {
                digits.deleteCharAt(digits.length - 1)
                ui.update { it.copy(entered = digits.length) }
            }

            RefundApproveEvent.Cancel, RefundApproveEvent.Back -> leave()
            RefundApproveEvent.ChangeAmount -> open(ScreenId.REFUND_AMOUNT, paymentId)

            // A refund stopped by a dispute or an expired window opens its blocked screen. Every
            // other stop goes back to choosing the amount.
            RefundApproveEvent.Stopped -> when (ui.value.stop) {
                Stop.Disputed -> open(ScreenId.REFUND_BLOCKED_DISPUTED, paymentId)
                Stop.WindowPassed -> open(ScreenId.REFUND_BLOCKED, paymentId)
                else -> open(ScreenId.REFUND_AMOUNT, paymentId)
            }

            RefundApproveEvent.CheckStatus -> check()
            RefundApproveEvent.BackToPayment -> open(ScreenId.TXN_DETAIL, paymentId)
            // Clear a failed write first; otherwise reload.
            RefundApproveEvent.Retry -> if (ui.value.failure != null)
                ui.update { it.copy(failure = null) }
            else load()

            RefundApproveEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Leaving an accept-dispute returns to that dispute's response screen rather than popping
     * back.
     */
    private fun leave() = when (val current = approval) {
        is Approval.AcceptDispute -> open(ScreenId.DISPUTE_RESPOND, current.dispute.disputeId)
        else -> back()
    }

    /**
     * Typing is refused while a write runs, a stop applies, the bank is awaited, a write's outcome
     * is still unresolved, or nothing has loaded.
     */
    private val locked: Boolean
        get() = ui.value.working || ui.value.stop != null || ui.value.waitingForBank ||
            ui.value.pending is WriteResult.Unknown || ui.value.pending is WriteResult.Checking ||
            ui.value.pending == WriteResult.InProgress || approval == null

    private fun type(digit: Char) {
        // Non-digits and extra digits are dropped, so the buffer never holds more than
        // PASSCODE_LENGTH characters.
        if (digit !in '0'..'9' || locked || digits.length >= PASSCODE_LENGTH) return
        digits.append(digit)
        ui.update {
            it.copy(
                entered = digits.length,
                stepUp = if (it.stepUp.phase == StepUpPhase.WRONG_PASSCODE) StepUpState() else it.stepUp,
                reconciling = false,
            )
        }
        // Reaching the sixth digit submits at once; there is no separate confirm step.
        if (digits.length == PASSCODE_LENGTH) submit()
    }

    private fun clearDigits() = digits.clear()

    /** The step-up purpose this write is minted for. */
    private fun purposeOf(approval: Approval) =
        (if (approval is Approval.Refund) StepUpPurpose.RefundApproval else StepUpPurpose.DisputeAccept).wire

    /**
     * The digest binds the step-up to an amount, a currency and the id being acted on: the payment
     * for a refund, the dispute for an accept.
     */
    private fun digestOf(approval: Approval) = when (approval) {
        is Approval.Refund -> Digest(approval.request.amountMinor, approval.request.currency, listOf(paymentId))
        is Approval.AcceptDispute -> Digest(approval.dispute.amountMinor, approval.dispute.currency, listOf(approval.dispute.disputeId))
    }

    /**
     * The write for this approval, with the step-up token in the header and the
     * intent entry's key as the idempotency key. Null when nobody is signed in.
     */
    internal fun specOf(approval: Approval, token: String): WriteSpec? {
        // Without a session there is no principal or tenant to write as, so the caller gets null
        // and treats it as a sign-in failure.
        val who = graph.session.state.value ?: return null
        val sender = Sender(who.principalId, who.tenantId)
        // For a refund, the amount and currency also go into the AcquireSpec, next to the
        // operation and path parameters, whereas an accept names only the dispute.
        return when (approval) {
            is Approval.Refund -> WriteSpec(
                AcquireSpec(
                    who.principalId,
                    who.tenantId,
                    CREATE_REFUND,
                    mapOf("paymentId" to paymentId),
                    sender,
                    mapOf(
                        "amountMinor" to approval.request.amountMinor.toString(),
                        "currency" to approval.request.currency,
                    ),
                ),
            ) { entry ->
                OperationCall(
                    CREATE_REFUND,
                    mapOf("paymentId" to paymentId),
                    headers = mapOf(STEP_UP_HEADER to token),
                    body = apiJson.encodeToJsonElement(RefundsCreateRequest.serializer(), approval.request),
                    idempotencyKey = entry.key,
                )
            }

            is Approval.AcceptDispute -> WriteSpec(
                AcquireSpec(who.principalId, who.tenantId, ACCEPT_DISPUTE, mapOf("disputeId" to approval.dispute.disputeId), sender),
            ) { entry ->
                OperationCall(ACCEPT_DISPUTE, mapOf("disputeId" to approval.dispute.disputeId), headers = mapOf(STEP_UP_HEADER to token), idempotencyKey = entry.key)
            }
        }
    }

    private fun submit() {
        val a = approval ?: return
        // Clears any earlier pending result, note and failure so nothing from a previous attempt
        // is shown during this one.
        ui.update { it.copy(working = true, reconciling = false, pending = null, note = null, failure = null) }

        viewModelScope.launch {
            // The write's result, set inside the step-up run.
            val written = Ref.ObjectRef<WriteResult>()
            // Inside the run, submitStepped keeps the token for later checks and sends the spec.
            // When specOf finds no session it sends nothing and written stays null.
            val run = sheet.run(purposeOf(a), digestOf(a)) { token -> submitStepped(token, a, written) }
            // The passcode buffer is emptied whatever the run's outcome, so a retry always starts
            // from zero digits.
            clearDigits()

            when (run) {
                is StepUpRun.Blocked -> ui.update { it.copy(entered = 0, stepUp = run.state, working = false) }

                is StepUpRun.Refused -> ui.update {
                    // A refused step-up takes the sheet's own current state and raises
                    // reconciling, whereas a blocked one shows the state returned by the run.
                    it.copy(entered = 0, stepUp = sheet.state, working = false, reconciling = true)
                }

                is StepUpRun.Done -> {
                    ui.update { it.copy(entered = 0, stepUp = StepUpState()) }
                    val result: WriteResult? = written.element
                    // Done with no write result means specOf found no session, so the screen asks
                    // the user to sign in again.
                    if (result == null) {
                        ui.update {
                            it.copy(working = false, failure = ScreenState.SignIn(ScreenId.REFUND_APPROVE.wireframeId))
                        }
                    } else {
                        settle(result, a)
                    }
                }
            }
        }
    }

    /** The money writer, reached on the IO dispatcher. */
    internal suspend fun writer() = withContext(Dispatchers.IO) { writerLazy }

    private suspend fun settle(result: WriteResult, a: Approval) {
        // An unconfirmed refund is reported as Unknown with this problem code; it is sent to
        // failed so the doubtful refund can be opened, instead of the generic pending path below.
        resend = false
        // An unconfirmed refund already on this payment: go and find it.
        if (result is WriteResult.Unknown && result.problem?.code == "refunds-unconfirmed-exists") {
            failed(result.problem, a)
            return
        }

        when (result) {
            is WriteResult.Success -> succeeded(result, a)
            is WriteResult.Failed -> failed(result.problem, a)
            // Forbidden asks for the owner. NeedsStepUp raises reconciling so the passcode is
            // entered afresh.
            WriteResult.Forbidden -> ui.update { it.copy(working = false, failure = ScreenState.AskOwner) }
            WriteResult.NeedsStepUp -> {
                resend = true
                ui.update { it.copy(working = false, reconciling = true) }
            }
            is WriteResult.RetryLater -> {
                resend = true
                ui.update {
                    it.copy(
                        working = false,
                        failure = ScreenState.Wait(TimeUnit.SECONDS.toMillis(result.retryAfterSeconds ?: 0L)),
                    )
                }
            }
            is WriteResult.ConfigChanged -> ui.update { it.copy(working = false, failure = ScreenState.Error("config-changed")) }
            is WriteResult.Invalid -> ui.update { it.copy(working = false, failure = ScreenState.Error("invalid-request")) }
            is WriteResult.Refused -> ui.update { it.copy(working = false, failure = ScreenState.Error("refused")) }
            is WriteResult.ResolvedFailed -> ui.update { it.copy(working = false, failure = ScreenState.Error("resolved-failed")) }
            is WriteResult.Resolved -> resolved(a)
            // Everything else is the reconcile flow's to show.
            WriteResult.InProgress, is WriteResult.Unknown, is WriteResult.Checking,
            is WriteResult.Conflict, is WriteResult.BlockedUnresolved, is WriteResult.OperatorReview,
            WriteResult.NotSent,
            -> ui.update {
                // These outcomes leave the write unsettled, so they are kept as pending, which
                // also keeps locked true. Only Checking adds the still-unknown note.
                it.copy(
                    working = false,
                    pending = result,
                    note = if (result is WriteResult.Checking) Note.STILL_UNKNOWN else null,
                )
            }
        }
    }

    /** Where a refusal leads, by its problem code. */
    private fun failed(problem: ApiResult.Problem, a: Approval) {
        // Handles server problem codes. Step-up codes ask for the passcode again, refund limits
        // become stops or blocked screens, and anything else is shown as a failure for this
        // screen.
        when (problem.code) {
            "refunds-unconfirmed-exists" -> {
                // Open the refund that is in doubt, when the problem names it.
                problem.textExtension("refundId")?.let { open(ScreenId.REFUND_UNCONFIRMED, it); return }
                ui.update { it.copy(working = false, failure = ScreenStates.of(problem, ScreenId.REFUND_APPROVE.wireframeId)) }
            }

            // The passcode has to be entered again.
            "step-up-mismatch", "step-up-expired", "step-up-required" ->
                ui.update { it.copy(working = false, reconciling = true) }

            "refunds-over-remaining" -> ui.update { it.copy(working = false, stop = Stop.OverRemaining) }
            "refunds-window-passed" -> open(ScreenId.REFUND_BLOCKED, paymentId)
            "refunds-blocked-disputed" -> open(ScreenId.REFUND_BLOCKED_DISPUTED, paymentId)
            else -> ui.update { it.copy(working = false, failure = ScreenStates.of(problem, ScreenId.REFUND_APPROVE.wireframeId)) }
        }
    }

    private fun succeeded(result: WriteResult.Success, a: Approval) {
        try {
            when (a) {
                is Approval.Refund -> {
                    // The success body is decoded to a RefundsDetail. A body that does not decode
                    // lands in the SerializationException catch below.
                    val done = apiJson.decodeFromJsonElement(RefundsDetail.serializer(), result.response.value)
                    // The request draft is cleared after the result is stored, so a later load of
                    // this screen no longer finds a refund to approve.
                    graph.drafts.put(done)
                    graph.drafts.clear<RefundsCreateRequest>()
                    ui.update { it.copy(working = false) }
                    openRefund(done.refund.refundId, done.refund.status)
                }

                is Approval.AcceptDispute -> {
                    val done = apiJson.decodeFromJsonElement(DisputesAcceptResult.serializer(), result.response.value)
                    // Only an outcome of Accepted finishes here; any other outcome leaves the
                    // screen waiting for the bank, where CheckStatus reads the dispute again.
                    if (done.dispute.outcome == DisputesAcceptResultDisputeOutcome.Accepted) {
                        accepted(a.dispute.disputeId)
                    } else {
                        // Not accepted yet: wait for the bank.
                        ui.update { it.copy(working = false, waitingForBank = true) }
                    }
                }
            }
        } catch (violation: SerializationException) {
            // A success answer that does not decode.
            ui.update { it.copy(working = false, failure = ScreenState.Error("contract-violation")) }
        }
    }

    /**
     * Failed and Returned open the failure screen, the in-flight statuses open the done screen,
     * and an unknown status opens the unconfirmed screen.
     */
    private fun openRefund(refundId: String, status: RefundsStatus) {
        val next = when (status) {
            RefundsStatus.Failed, RefundsStatus.Returned -> ScreenId.REFUND_FAILED
            RefundsStatus.Sent, RefundsStatus.Processing, RefundsStatus.PendingReview -> ScreenId.REFUND_DONE
            RefundsStatus.UnknownValue, RefundsStatus.Unknown -> ScreenId.REFUND_UNCONFIRMED
        }
        open(next, refundId)
    }

    private fun accepted(disputeId: String) {
        // The drafted dispute no longer reflects its state.
        graph.drafts.clear<DisputesDetail>()
        // Clears pending and waiting so the screen is unlocked before it moves on to the dispute
        // status.
        ui.update { it.copy(working = false, pending = null, waitingForBank = false) }
        open(ScreenId.DISPUTE_STATUS, disputeId)
    }

    /**
     * The write was resolved: read what happened — the dispute itself, or the
     * newest refund listed for this payment.
     */
    private suspend fun resolved(a: Approval) {
        // A resolved write carries no body, so the outcome is read back: the dispute again, or
        // this payment's refunds.
        ui.update { it.copy(working = false, pending = null) }
        when (a) {
            is Approval.AcceptDispute -> disputeSettled(a.dispute.disputeId)
            is Approval.Refund -> {
                val listed = graph.container.refunds.listRefunds(paymentId = paymentId)
                val refund = (listed as? ApiResult.Ok)?.value?.items
                    ?.maxByOrNull { it.createdAt }
                if (refund != null) openRefund(refund.refundId, refund.status)
                else ui.update { it.copy(checkedWithoutRefund = true) }
            }
        }
    }

    /** Re-reads the dispute; opens its status once it is closed as accepted, otherwise keeps waiting. */
    private suspend fun disputeSettled(disputeId: String) {
        val read = graph.container.disputes.getDispute(disputeId)
        // Both a closed state and an accepted outcome are needed; any other answer keeps waiting.
        // The note tells a read that worked apart from one that failed.
        if (read is ApiResult.Ok &&
            read.value.dispute.state == DisputesState.Closed &&
            read.value.dispute.outcome == DisputesOutcome.Accepted
        ) {
            accepted(disputeId)
        } else {
            ui.update {
                it.copy(
                    waitingForBank = true,
                    note = if (read is ApiResult.Ok) Note.STILL_UNKNOWN else Note.NO_ANSWER,
                )
            }
        }
    }

    private fun check() {
        val a = approval ?: return
        // A check already running makes this call a no-op, so repeated taps never start
        // overlapping status reads.
        if (ui.value.checking) return
        ui.update { it.copy(checking = true) }

        viewModelScope.launch {
            // An accept waiting on the bank is checked by reading the dispute.
            if (ui.value.waitingForBank && a is Approval.AcceptDispute) {
                // checking is cleared after the dispute read finishes, whatever it found.
                disputeSettled(a.dispute.disputeId)
                ui.update { it.copy(checking = false) }
                return@launch
            }
            // Rebuilds the same spec with the token kept from the last submit, so the status check
            // addresses the write that was sent.
            val spec = specOf(a, lastToken)
            if (spec == null) {
                ui.update {
                    it.copy(checking = false, failure = ScreenState.SignIn(ScreenId.REFUND_APPROVE.wireframeId))
                }
                return@launch
            }
            // Unknown and Checking stay pending with the still-unknown note. Every other answer
            // goes through settle, just as a fresh write would.
            val read = writer().checkStatus(spec)
            ui.update { it.copy(checking = false) }
            when (read) {
                is WriteResult.Unknown, is WriteResult.Checking ->
                    ui.update { it.copy(pending = read, note = Note.STILL_UNKNOWN) }

                else -> settle(read, a)
            }
        }
    }

    /**
     * The operation names are shared by AcquireSpec and OperationCall, so the intent entry and the
     * sent call name the same operation.
     */
    private companion object {
        const val PASSCODE_LENGTH = 6
        const val CREATE_REFUND = "refunds.createRefund"
        const val ACCEPT_DISPUTE = "disputes.acceptDispute"
        const val STEP_UP_HEADER = "X-Step-Up-Token"
        const val OK = 200
    }
}
