/*
 * Drives the screen that confirms voiding one payment, keeping its load result and current phase
 * together in one state flow that the surface observes. load fetches the payment and builds a
 * board that says whether the void is allowed and when the cut-off falls. Events from the surface
 * go through onEvent to send, checkStatus or submitPasscode, and every write result ends in
 * settle, which maps it to a phase. A void with an unknown outcome is re-checked either by its id
 * through inquire or through the writer's own status check. A step-up answer leads to a passcode
 * retry that carries the token as a header.
 */
package com.ixnevel.merchant.feature.transactions.void_confirm

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.net.Surface
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PaymentDetailVoidStatus
import com.ixnevel.merchant.core.net.gen.VoidsCreateRequest
import com.ixnevel.merchant.core.net.gen.VoidsCreated
import com.ixnevel.merchant.core.net.gen.VoidsResolvedVoidStatus
import com.ixnevel.merchant.core.net.gen.VoidsStatus
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.MoneyWriter
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.PaymentAction
import com.ixnevel.merchant.core.repo.PaymentActions
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.session.SignedIn
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

/**
 * Confirms voiding a payment: checks the role and the payment policy, sends the void through the
 * money writer, asks for the passcode when the server wants a step-up, and resolves a void whose
 * outcome is not yet known.
 *
 * @param paymentId the payment to void.
 */
class VoidConfirmViewModel(
    graph: AppGraph,
    private val paymentId: String,
) : ScreenViewModel(graph) {

    /** Key reused for every resolve of the same void until it gets a final answer. */
    private var resolveKey: String? = null

    /**
     * Only this class writes the phase and the load result, and always through update, so each
     * change copies the current value and keeps the other field.
     */
    private val ui = MutableStateFlow(VoidConfirmUi())
    /**
     * The read-only view of the state; board() and the guards in the event handlers read it back
     * to decide whether to act.
     */
    val state: StateFlow<VoidConfirmUi> = ui.asStateFlow()

    /** The step-up prompt that turns the passcode into a token. */
    private val stepUp = StepUpSheet(graph.sender, { passcode }, { graph.now().toEpochMilli() })

    /** The money writer, created on first use. */
    private val writer by lazy { graph.moneyWriter() }

    /** The signed session, or an empty merchant session when there is none. */
    private val session: Session get() = graph.session.net ?: Session(Surface.MERCHANT, emptyList())

    /** The passcode the owner entered, digits only; cleared after the retry. */
    private var passcode = ""

    /** The board loaded from the API, or null while it is not ready. */
    private fun board() = (state.value.loaded as? Loadable.Ready)?.value

    override fun load() {
        // A board that is already loaded stays on screen during a reload, so the screen does not
        // fall back to a spinner on Retry or after a resolved write.
        if (state.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val detail = graph.container.payments.getPayment(paymentId)
            // Any result other than Ok becomes Failed, carrying the screen state that ScreenStates
            // builds for this screen's wireframe id.
            val loaded: Loadable<VoidBoard> = when (detail) {
                is ApiResult.Ok -> {
                    // The role check is combined with the payment-source policy in allowed, so a
                    // role without the void operation also leaves allowed false.
                    val roleOk = Permissions.roleAllows(graph.session.net, Operations.voidsCreateVoid.roles)
                    val seam = detail.value.voidEligibility
                    // A cut-off the clock cannot name falls back to the configured text below.
                    val named = seam?.eligibleUntil?.let { runCatching { LockText.karachiClock(it) }.getOrNull() }
                    // cutoff prefers the clock-named time over the configured text.
                    // cutoffSample is true only when naming failed and the config entry is
                    // explicitly not confirmed. For example, with no eligibleUntil and confirmed
                    // set to false it is true, but with no config entry at all it is false.
                    VoidBoard(
                        detail = detail.value,
                        allowed = roleOk && PaymentActions.allowed(
                            PaymentAction.VOID, PaymentActions.source(detail.value), session,
                        ),
                        cutoff = named ?: graph.config?.text("settlement.cutoffLocalTime"),
                        cutoffSample = named == null && graph.config?.value("settlement.cutoffLocalTime")?.confirmed == false,
                    ).let { Loadable.Ready(it) }
                }
                else -> Loadable.Failed(ScreenStates.of(detail, ScreenId.VOID_CONFIRM.wireframeId))
            }
            // A role that may not void is refused up front, before the confirm control is used.
            val phase = if (loaded is Loadable.Ready && !Permissions.roleAllows(graph.session.net, Operations.voidsCreateVoid.roles)) {
                // Refused with AskOwner takes over whatever phase was showing, but only once the
                // payment has loaded.
                VoidPhase.Refused(ScreenState.AskOwner)
            } else {
                // Otherwise the earlier phase survives the reload; for example, an Unsettled void
                // stays unsettled.
                state.value.phase
            }
            // The load result and the phase are written in one update, so the surface never sees
            // one without the other.
            ui.update { it.copy(loaded = loaded, phase = phase) }
        }
    }

    /**
     * The spec for one attempt, carrying the step-up [token] as a header when there is one.
     *
     * Null when signed out.
     */
    private fun spec(token: String?): WriteSpec? {
        // A null signed-in state makes the whole spec null, and every caller treats that as signed
        // out.
        val who: SignedIn = graph.session.state.value ?: return null
        // The write takes the client request id from the writer's entry key rather than making one
        // here. The step-up header is added only when a token is passed, so the first attempt and
        // status checks go out without it.
        return WriteSpec(
            AcquireSpec(
                who.principalId,
                who.tenantId,
                OPERATION,
                mapOf("paymentId" to paymentId),
                Sender(who.principalId, who.tenantId),
                mapOf("paymentId" to paymentId),
            ),
        ) { entry ->
            OperationCall(
                operationId = OPERATION,
                path = mapOf("paymentId" to paymentId),
                body = apiJson.encodeToJsonElement(VoidsCreateRequest.serializer(), VoidsCreateRequest()),
                idempotencyKey = entry.key,
                headers = if (token == null) emptyMap() else mapOf("X-Step-Up-Token" to token),
            )
        }
    }

    /** The single dispatch point the surface emits. */
    fun onEvent(e: VoidConfirmEvent) {
        when (e) {
            // The first attempt is sent without a token; a step-up answer later moves the screen
            // to the passcode phase.
            VoidConfirmEvent.Confirm -> send { w, s -> w.submit(s) }
            is VoidConfirmEvent.Passcode -> passcode = e.text.filter { it.isDigit() }.take(PASSCODE_LENGTH)
            VoidConfirmEvent.SubmitPasscode -> submitPasscode()
            VoidConfirmEvent.CheckStatus -> checkStatus()
            // Both leave the screen without voiding.
            VoidConfirmEvent.Keep, VoidConfirmEvent.Back -> back()
            // The phase goes back to Idle before load runs, so load keeps Idle unless the role is
            // refused.
            VoidConfirmEvent.Retry -> { ui.update { it.copy(phase = VoidPhase.Idle) }; load() }
            VoidConfirmEvent.SignIn -> signInAgain()
        }
    }

    /** Drive one attempt: Submitting → [settle]. Signed out asks to sign in again. */
    private fun send(token: String? = null, act: suspend (MoneyWriter, WriteSpec) -> WriteResult) {
        // Events that arrive before the board is ready are ignored.
        val b = board() ?: return
        // The Submitting check stops a second tap from sending another write while one is running.
        if (!b.allowed || ui.value.phase is VoidPhase.Submitting) return
        val s = spec(token) ?: return signInAgain()
        // The phase is set before the coroutine starts, so the Submitting guard already holds for
        // the next event.
        ui.update { it.copy(phase = VoidPhase.Submitting) }
        viewModelScope.launch {
            // A money writer that cannot be made throws; it is shown as a refusal.
            val result = try {
                // The lazy writer is first touched on the IO dispatcher. The catch covers both
                // making the writer and the act that runs with it.
                withContext(Dispatchers.IO) { writer }.let { act(it, s) }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (e: IllegalStateException) {
                ui.update { it.copy(phase = VoidPhase.Refused(ScreenState.Error("no-money-writer"))) }
                return@launch
            }
            // settle runs only when the act returned a result.
            settle(result)
        }
    }

    /** Turns the writer's answer into the screen's phase. */
    private suspend fun settle(result: WriteResult) {
        when (result) {
            is WriteResult.Success -> try {
                // The success body is decoded as a created void; a body that does not match goes
                // to the contract-violation refusal below.
                val body = apiJson.decodeFromJsonElement(VoidsCreated.serializer(), result.response.value as JsonElement)
                when (body.void.status) {
                    VoidsStatus.Succeeded -> {
                        // The decoded body is stored in the graph's drafts before the done screen
                        // opens with the void id.
                        graph.drafts.put(body)
                        ui.update { it.copy(phase = VoidPhase.Idle) }
                        open(ScreenId.VOID_DONE, body.void.voidId)
                    }
                    // A failed void is shown as a passed cut-off.
                    VoidsStatus.Failed -> ui.update { it.copy(phase = VoidPhase.CutoffPassed) }
                    // Still pending: the outcome can be checked later.
                    else -> ui.update { it.copy(phase = VoidPhase.Unsettled(body.void.voidId)) }
                }
            } catch (e: SerializationException) {
                ui.update { it.copy(phase = VoidPhase.Refused(ScreenState.Error("contract-violation"))) }
            }
            is WriteResult.Failed -> when (result.problem.code) {
                "void-cutoff-passed" -> ui.update { it.copy(phase = VoidPhase.CutoffPassed) }
                "void-not-allowed" -> ui.update { it.copy(phase = VoidPhase.NotAllowed) }
                // Any other code becomes the generic screen state for the problem.
                else -> ui.update { it.copy(phase = VoidPhase.Refused(ScreenStates.of(result.problem, ScreenId.VOID_CONFIRM.wireframeId))) }
            }
            // A forbidden write is shown the same way load shows a role that may not void.
            WriteResult.Forbidden -> ui.update { it.copy(phase = VoidPhase.Refused(ScreenState.AskOwner)) }
            // The passcode phase starts from its defaults and is not busy yet.
            WriteResult.NeedsStepUp -> ui.update { it.copy(phase = VoidPhase.NeedsPasscode()) }
            is WriteResult.RetryLater -> ui.update { it.copy(phase = VoidPhase.Refused(ScreenState.Wait(TimeUnit.SECONDS.toMillis(result.retryAfterSeconds ?: 0L)))) }
            is WriteResult.ConfigChanged, is WriteResult.Invalid, is WriteResult.Refused ->
                ui.update { it.copy(phase = VoidPhase.Refused(ScreenState.Error("refused"))) }
            is WriteResult.Unknown, is WriteResult.Checking -> ui.update { it.copy(phase = VoidPhase.Unsettled()) }
            is WriteResult.Resolved -> afterResolved()
            // These results are passed on inside the refusal itself, with no screen state
            // attached.
            WriteResult.InProgress, WriteResult.NotSent, is WriteResult.Conflict,
            is WriteResult.BlockedUnresolved, is WriteResult.OperatorReview,
            is WriteResult.ResolvedFailed,
            -> ui.update { it.copy(phase = VoidPhase.Refused(null, result)) }
        }
    }

    /** Re-checks a void whose outcome is unknown: by its id when there is one, otherwise through
     *  the writer's status check for the same attempt. */
    private fun checkStatus() {
        val b = board() ?: return
        // Status checks apply only to an unsettled void.
        val phase = ui.value.phase as? VoidPhase.Unsettled ?: return
        // A check already running, or a board that does not allow the void, makes this a no-op.
        if (phase.checking || !b.allowed) return
        ui.update { it.copy(phase = phase.copy(checking = true)) }
        viewModelScope.launch {
            val voidId = phase.voidId
            // With a known void id the server resolve is used and the writer is not asked.
            if (voidId != null) { inquire(voidId); return@launch }
            val s = spec(token = null) ?: return@launch signInAgain()
            // The writer's status check runs for the same spec as the original attempt, again
            // without a step-up token.
            val result = withContext(Dispatchers.IO) { writer }.checkStatus(s)
            // A result that is still pending marks the phase unresolved and clears checking, so
            // another check can be started.
            if (result is WriteResult.Checking || result is WriteResult.Unknown) {
                ui.update { it.copy(phase = VoidPhase.Unsettled(checking = false, stillChecking = true)) }
            } else {
                settle(result)
            }
        }
    }

    /** Asks the server for the void's outcome; the resolve key is kept while the answer is not final. */
    private suspend fun inquire(voidId: String) {
        // One key is made on the first check and sent again on each later one. For example, key K
        // stays through a pending answer and through a lost reply, and is cleared once the void
        // succeeds, fails or returns another error.
        val key = resolveKey ?: UUID.randomUUID().toString().also { resolveKey = it }
        when (val resolved = graph.container.voids.resolveVoid(voidId, key)) {
            is ApiResult.Ok -> when (resolved.value.void.status) {
                // The key is cleared and the phase set to Idle before the done screen opens for
                // this void id.
                VoidsResolvedVoidStatus.Succeeded -> { resolveKey = null; ui.update { it.copy(phase = VoidPhase.Idle) }; open(ScreenId.VOID_DONE, voidId) }
                // A resolved failure is shown as not allowed, not as a passed cut-off.
                VoidsResolvedVoidStatus.Failed -> { resolveKey = null; ui.update { it.copy(phase = VoidPhase.NotAllowed) } }
                // Still pending: keep the key for the next check.
                else -> ui.update { it.copy(phase = VoidPhase.Unsettled(voidId, checking = false, stillChecking = true)) }
            }
            // No answer reached us: keep the key and let the owner check again.
            is ApiResult.Unknown, is ApiResult.Offline ->
                ui.update { it.copy(phase = VoidPhase.Unsettled(voidId, checking = false)) }
            else -> { resolveKey = null; ui.update { it.copy(phase = VoidPhase.Refused(ScreenStates.of(resolved, ScreenId.VOID_CONFIRM.wireframeId))) } }
        }
    }

    /** After a resolved write: opens the done screen when the payment shows a succeeded void,
     *  otherwise reloads the payment. */
    private suspend fun afterResolved() {
        // Any result other than Ok counts as no payment, which leads to the reload branch.
        val payment = graph.container.payments.getPayment(paymentId)
            .let { (it as? ApiResult.Ok)?.value }
        // Only a void that has already succeeded opens the done screen; any other void status
        // falls through to the reload.
        val voided = payment?.void?.takeIf { it.status == PaymentDetailVoidStatus.Succeeded }
        if (voided != null) {
            ui.update { it.copy(phase = VoidPhase.Idle) }
            open(ScreenId.VOID_DONE, voided.voidId)
        } else {
            // The phase is cleared so that load keeps Idle instead of the earlier phase.
            ui.update { it.copy(phase = VoidPhase.Idle) }
            load()
        }
    }

    /** Retries the void under the step-up token obtained with the entered passcode. */
    private fun submitPasscode() {
        val b = board() ?: return
        val phase = ui.value.phase as? VoidPhase.NeedsPasscode ?: return
        // The retry runs only once digits were entered and no retry is running.
        if (phase.busy || passcode.isEmpty()) return
        // The spec built here only checks that the session exists before the busy flag is set; the
        // spec that is sent is built with the token inside run.
        spec(null) ?: return signInAgain()
        // Busy is set before the coroutine starts, so a second submit returns at the busy check.
        ui.update { it.copy(phase = phase.copy(busy = true)) }
        viewModelScope.launch {
            // The retry runs with the token handed to it; a missing session is reported as invalid.
            var written: WriteResult = WriteResult.NotSent
            // run records the writer's answer in written and reports Ok to the caller whatever
            // that answer was; the screen's phase comes from written alone.
            val run: suspend (String) -> ApiResult<Unit> = { token ->
                val retry = spec(token)
                if (retry == null) {
                    // Signing out between the check above and the retry is reported as an invalid
                    // request.
                    ApiResult.Invalid("signed out", ApiResult.Invalid.Phase.REQUEST)
                } else {
                    written = withContext(Dispatchers.IO) { writer }.tryAgain(retry)
                    ApiResult.Ok(Unit, 200, false, null)
                }
            }
            // run is called only if the sheet gets a token for this payment's amount.
            val stepped = stepUp.run(STEP_UP_PURPOSE, Digest(b.detail.amountMinor, b.detail.currency, listOf(paymentId)), run)
            // The passcode is not kept after the attempt.
            passcode = ""
            // A passcode the sheet refused (wrong, locked) sent nothing: the sheet stays up with
            // the refusal, and the pending void waits for the next passcode's retry.
            if (stepped is StepUpRun.Blocked) {
                ui.update { it.copy(phase = VoidPhase.NeedsPasscode(stepped.state)) }
                return@launch
            }
            settle(written)
        }
    }

    /**
     * These constants are shared by the spec builder and the passcode filter.
     */
    private companion object {
        /** Maximum number of passcode digits kept. */
        const val PASSCODE_LENGTH = 6

        /** The operation id of the void write. */
        const val OPERATION = "voids.createVoid"

        /** The step-up purpose for a void. */
        const val STEP_UP_PURPOSE = "void"

        /** The header that carries the step-up token. */
        const val STEP_UP_HEADER = "X-Step-Up-Token"
    }
}
