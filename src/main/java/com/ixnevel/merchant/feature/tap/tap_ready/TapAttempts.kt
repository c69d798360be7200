/*
 * Turns a write result into the tap screen's next step. failure picks an error, wait or ask-owner
 * state, or null when it doesn't recognise the result. isPending flags results that are still
 * unresolved. afterCancel chooses what follows a cancel, reusing failure before falling back to
 * Pending.
 *
 * Wraps the tap-ready screen's card-attempt writes (start, complete and cancel of a payment)
 * around the graph's money writer. Each public action builds a WriteSpec from the payment and
 * attempt ids, with the signed-in principal and tenant as both acquirer and sender. It then hands
 * that spec to one of three writer calls: submit, checkStatus or tryAgain. Cached drafts supply
 * the current payment, the started attempt and the registered terminal. Successful responses are
 * decoded back into the generated API types.
 */
package com.ixnevel.merchant.feature.tap.tap_ready

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentCreatedPayment
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequest
import com.ixnevel.merchant.core.net.gen.PaymentsCancelRequestReason
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptResult
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStarted
import com.ixnevel.merchant.core.net.gen.PaymentsCardAttemptStatus
import com.ixnevel.merchant.core.net.gen.PaymentsCompleteCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.PaymentsStartCardAttemptRequest
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.MoneyWriter
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.core.outcome.problemNamed
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

/** The state a failure lands on. */
fun failure(result: WriteResult, here: ScreenId): ScreenState? = when {
    result is WriteResult.Failed -> ScreenStates.of(result.problem, here.wireframeId)
    result == WriteResult.Forbidden -> ScreenState.AskOwner
    // A missing retry delay becomes a zero-millisecond wait, and 5 seconds becomes 5000.
    result is WriteResult.RetryLater ->
        ScreenState.Wait(TimeUnit.SECONDS.toMillis(result.retryAfterSeconds ?: 0L))
    result is WriteResult.Invalid -> ScreenState.Error("contract-violation")
    result is WriteResult.Refused -> ScreenState.Error("refused")
    result == WriteResult.NeedsStepUp -> ScreenState.Error("step-up-required")
    result is WriteResult.ConfigChanged -> ScreenState.Error("config-changed")
    else -> null
}

fun isPending(result: WriteResult): Boolean = result is WriteResult.Unknown ||
    result is WriteResult.Checking ||
    result is WriteResult.BlockedUnresolved ||
    result is WriteResult.OperatorReview ||
    result is WriteResult.Conflict ||
    result is WriteResult.InProgress ||
    result == WriteResult.NotSent

fun afterCancel(result: WriteResult, here: ScreenId): CancelNext = when {
    result is WriteResult.Success -> CancelNext.Cancelled
    // Success is checked first. The already-paid code counts only on a Failed result, so the same
    // code on another result falls through to the later branches.
    result.problemNamed?.code == "already-paid" && result is WriteResult.Failed -> CancelNext.Paid
    result.problemNamed?.code == "authorisation-in-progress" -> CancelNext.Unconfirmed
    // Anything left over becomes Failed when failure maps it; otherwise it stays Pending and keeps
    // the result.
    result.problemNamed?.code == "attempt-outcome-unknown" -> CancelNext.Unconfirmed
    else -> failure(result, here)?.let(CancelNext::Failed) ?: CancelNext.Pending(result)
}

/**
 * Card-attempt writes for the tap-ready screen: reads cached drafts, builds
 * write specs for the signed-in principal and sends them through the graph's
 * [MoneyWriter].
 */
class TapAttempts(private val graph: AppGraph, private val here: ScreenId) {

    /**
     * Built on first use inside run's try block, so an IllegalStateException thrown while building
     * it becomes a refusal. A Kotlin lazy whose initializer throws stays uninitialized and is
     * retried on the next call.
     */
    private val writer: MoneyWriter by lazy { graph.moneyWriter() }

    /** The payment this attempt belongs to, from the cached drafts. */
    fun payment(): PaymentCreatedPayment? =
        graph.drafts.get(PaymentCreated::class)?.payment

    /** The started card attempt, from the cached drafts. */
    fun started(): PaymentsCardAttemptStarted? =
        graph.drafts.get(PaymentsCardAttemptStarted::class)

    /** A usable started attempt: amount matches, still awaiting a card, SDK session not expired. */
    fun usable(started: PaymentsCardAttemptStarted, payment: PaymentCreatedPayment): Boolean {
        // Both amounts are minor units, so a started session of 1050 for a payment of 1000 is
        // rejected even though the attempt exists.
        if (started.sdkSession.amountMinor != payment.amountMinor) return false
        if (started.cardAttempt.status != PaymentsCardAttemptStatus.AwaitingCard) return false
        // An unparseable expiresAt counts as expired rather than throwing. An expiry exactly equal
        // to now is also not usable, because isAfter is strict.
        return runCatching { Instant.parse(started.sdkSession.expiresAt).isAfter(graph.now()) }
            .getOrDefault(false)
    }

    /**
     * Returns null only when no session is signed in, which run reports as a refusal. Scope and
     * path receive the same maps from every caller here, and no caller passes inputs, so
     * the acquire's inputs are always empty.
     */
    private fun spec(
        operation: String,
        scope: Map<String, String>,
        path: Map<String, String>,
        body: JsonElement?,
        inputs: Map<String, String> = emptyMap(),
    ): WriteSpec? {
        val signedIn = graph.session.state.value ?: return null
        return WriteSpec(
            intent = AcquireSpec(
                principalId = signedIn.principalId,
                tenantId = signedIn.tenantId,
                operation = operation,
                scope = scope,
                sender = Sender(signedIn.principalId, signedIn.tenantId),
                inputs = inputs,
            ),
            call = { entry ->
                OperationCall(
                    operationId = operation,
                    path = path,
                    body = body,
                    idempotencyKey = entry.key,
                )
            },
        )
    }

    /**
     * checkStart and tryAgainStart always pass null for confirmDuplicateOf. A start first
     * submitted with a duplicate confirmation is therefore checked or retried with a body that
     * lacks it.
     */
    private fun startSpec(paymentId: String, terminalId: String, confirmDuplicateOf: String?): WriteSpec? =
        spec(
            START,
            mapOf("paymentId" to paymentId),
            mapOf("paymentId" to paymentId),
            apiJson.encodeToJsonElement(
                PaymentsStartCardAttemptRequest.serializer(),
                PaymentsStartCardAttemptRequest(
                    terminalId = terminalId,
                    confirmPossibleDuplicateOf = confirmDuplicateOf,
                    checkRef = terminalId,
                ),
            ),
        )

    /**
     * Ids appear in both scope and path, so each card attempt of a payment gets its own intent
     * scope.
     */
    private fun completeSpec(
        paymentId: String,
        cardAttemptId: String,
        request: PaymentsCompleteCardAttemptRequest,
    ): WriteSpec? =
        spec(
            COMPLETE,
            mapOf("paymentId" to paymentId, "cardAttemptId" to cardAttemptId),
            mapOf("paymentId" to paymentId, "cardAttemptId" to cardAttemptId),
            apiJson.encodeToJsonElement(PaymentsCompleteCardAttemptRequest.serializer(), request),
        )

    /**
     * The cancel reason is fixed, so every cancel sent from this screen reads as
     * merchant-cancelled.
     */
    private fun cancelSpec(paymentId: String): WriteSpec? =
        spec(
            CANCEL,
            mapOf("paymentId" to paymentId),
            mapOf("paymentId" to paymentId),
            apiJson.encodeToJsonElement(
                PaymentsCancelRequest.serializer(),
                PaymentsCancelRequest(reason = PaymentsCancelRequestReason.MerchantCancelled),
            ),
        )

    /**
     * Runs [act] with the money writer on the IO dispatcher. A missing spec means
     * nobody is signed in; an IllegalStateException becomes a refusal.
     */
    private suspend fun run(
        spec: WriteSpec?,
        act: suspend (MoneyWriter, WriteSpec) -> WriteResult,
    ): WriteResult {
        // Checked before any dispatcher switch, so a signed-out user never touches the writer.
        if (spec == null) return WriteResult.Refused("signed out")
        return try {
            // Writer calls run on the IO dispatcher, so callers may invoke these from the main
            // thread.
            withContext(Dispatchers.IO) { act(writer, spec) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            // Any IllegalStateException, whether from building the writer or from inside act, gets
            // this same refusal text.
            WriteResult.Refused("no money writer")
        }
    }

    /**
     * Each submit, checkStatus and tryAgain trio builds an identical spec from the same arguments,
     * so the writer sees one operation and scope for all three.
     */
    suspend fun start(
        paymentId: String,
        terminalId: String,
        confirmDuplicateOf: String? = null,
    ): WriteResult = run(startSpec(paymentId, terminalId, confirmDuplicateOf)) { w, s -> w.submit(s) }

    suspend fun checkStart(paymentId: String, terminalId: String): WriteResult =
        run(startSpec(paymentId, terminalId, null)) { w, s -> w.checkStatus(s) }

    suspend fun tryAgainStart(paymentId: String, terminalId: String): WriteResult =
        run(startSpec(paymentId, terminalId, null)) { w, s -> w.tryAgain(s) }

    suspend fun complete(
        paymentId: String,
        cardAttemptId: String,
        request: PaymentsCompleteCardAttemptRequest,
    ): WriteResult = run(completeSpec(paymentId, cardAttemptId, request)) { w, s -> w.submit(s) }

    suspend fun checkComplete(
        paymentId: String,
        cardAttemptId: String,
        request: PaymentsCompleteCardAttemptRequest,
    ): WriteResult = run(completeSpec(paymentId, cardAttemptId, request)) { w, s -> w.checkStatus(s) }

    suspend fun tryAgainComplete(
        paymentId: String,
        cardAttemptId: String,
        request: PaymentsCompleteCardAttemptRequest,
    ): WriteResult = run(completeSpec(paymentId, cardAttemptId, request)) { w, s -> w.tryAgain(s) }

    /**
     * No tryAgain variant exists for cancel; only submit and checkStatus are offered.
     */
    suspend fun cancel(paymentId: String): WriteResult =
        run(cancelSpec(paymentId)) { w, s -> w.submit(s) }

    /** Status check for a cancel. */
    suspend fun checkCancel(paymentId: String): WriteResult =
        run(cancelSpec(paymentId)) { w, s -> w.checkStatus(s) }

    /**
     * The registered terminal id: from the cached registration draft if present,
     * otherwise from the acceptance context. A failed context read is reported as
     * [TerminalLookup.Failed], not as a missing terminal.
     */
    suspend fun terminalId(): TerminalLookup {
        // The draft wins whenever its chain yields a non-null id, so no network read happens once
        // a registration is cached.
        graph.drafts.get(TerminalsRegistered::class)?.terminal?.terminalId?.let { return TerminalLookup.Found(it) }
        // An Ok context without a terminal id is Missing. Any non-Ok result becomes Failed with a
        // screen state for this screen's wireframe.
        return when (val r = graph.container.acceptance.getContext()) {
            is ApiResult.Ok ->
                r.value.terminal?.terminalId?.let(TerminalLookup::Found) ?: TerminalLookup.Missing
            else -> TerminalLookup.Failed(ScreenStates.of(r, here.wireframeId))
        }
    }

    fun decodeStarted(ok: WriteResult.Success): PaymentsCardAttemptStarted? =
        decode(PaymentsCardAttemptStarted.serializer(), ok)

    fun decodeResult(ok: WriteResult.Success): PaymentsCardAttemptResult? =
        decode(PaymentsCardAttemptResult.serializer(), ok)

    /**
     * Returns null when the response body does not match the requested type. Exceptions other than
     * SerializationException propagate to the caller.
     */
    private fun <T> decode(serializer: KSerializer<T>, ok: WriteResult.Success): T? =
        try {
            apiJson.decodeFromJsonElement(serializer, ok.response.value)
        } catch (e: SerializationException) {
            null
        }

    /**
     * These ids serve as both the acquire operationId and the OperationCall operationId, so the
     * two must stay in step.
     */
    private companion object {
        const val START = "payments.startCardAttempt"
        const val COMPLETE = "payments.completeCardAttempt"
        const val CANCEL = "payments.cancelPayment"
    }
}
