/*
 * Creates a payment for one draft through the app's money writer and turns the writer's verdict
 * into an Ap1Created value for the payment screen. spec builds a WriteSpec from the signed-in
 * session, the request and the config version. run resolves the writer, passes it that spec
 * through create, checkStatus or tryAgain, and hands the result to interpret. The writer is
 * resolved once per instance and shared by all three calls.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.outcome.AcquireSpec
import com.ixnevel.merchant.core.outcome.MoneyWriter
import com.ixnevel.merchant.core.outcome.Sender
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.outcome.WriteSpec
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import java.util.concurrent.TimeUnit

class Ap1PaymentMaker(
    private val graph: AppGraph,
    private val here: ScreenId,
    val draftId: String,
) {
    /**
     * Resolved only on first access; run first reads it inside Dispatchers.IO, so that one-time
     * lookup happens off the caller's thread.
     */
    private val writer by lazy { graph.moneyWriter() }
    private fun spec(request: PaymentCreateRequest, configVersion: Int): WriteSpec? {
        // A null session state ends here with a null spec, which run turns into the sign-in
        // screen.
        val who = graph.session.state.value ?: return null
        // The acquire part keys the write by principal, tenant, operation and draftId, and records
        // amount, currency and configVersion as inputs. The call lambda reads configVersion back
        // from the entry's inputs for the X-Config-Version header, so the header matches what was
        // stored: config version 7 is sent as "7".
        return WriteSpec(
            intent =
                AcquireSpec(
                    who.principalId,
                    who.tenantId,
                    OPERATION,
                    mapOf("draftId" to draftId),
                    Sender(who.principalId, who.tenantId),
                    mapOf(
                        "amountMinor" to request.amountMinor.toString(),
                        "currency" to request.currency,
                        "configVersion" to configVersion.toString(),
                    ),
                ),
            call = { entry ->
                OperationCall(
                    OPERATION,
                    body = apiJson.encodeToJsonElement(PaymentCreateRequest.serializer(), request),
                    idempotencyKey = entry.key,
                    headers = mapOf("X-Config-Version" to entry.inputs.getValue("configVersion")),
                )
            },
        )
    }

    /**
     * create, checkStatus and tryAgain share one spec and one result mapping, and differ only in
     * which MoneyWriter method runs.
     */
    suspend fun create(
        request: PaymentCreateRequest,
        configVersion: Int,
    ): Ap1Created =
        run(request, configVersion) { w, s -> w.submit(s) }

    suspend fun checkStatus(
        request: PaymentCreateRequest,
        configVersion: Int,
    ): Ap1Created =
        run(request, configVersion) { w, s -> w.checkStatus(s) }

    suspend fun tryAgain(
        request: PaymentCreateRequest,
        configVersion: Int,
    ): Ap1Created =
        run(request, configVersion) { w, s -> w.tryAgain(s) }

    private suspend fun run(
        request: PaymentCreateRequest,
        configVersion: Int,
        act: suspend (MoneyWriter, WriteSpec) -> WriteResult,
    ): Ap1Created {
        val writeSpec =
            spec(request, configVersion) ?: return Ap1Created.Refused(ScreenState.SignIn(here.wireframeId))
        val result =
            // An IllegalStateException from getting the writer becomes the no-money-writer
            // error; other exceptions, including cancellation, propagate to the caller.
            act(
                try {
                    withContext(
                        Dispatchers.IO,
                    ) { writer }
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (denied: IllegalStateException) {
                    // An IllegalStateException here means no money writer is available.
                    return Ap1Created.Refused(ScreenState.Error("no-money-writer"))
                },
                writeSpec,
            )
        // A RetryLater with retryAfterSeconds 30 becomes Wait(30000), and a RetryLater with no
        // value becomes Wait(0).
        return interpret(result)
    }

    /** Maps a [WriteResult] to what the payment step shows. */
    private fun interpret(result: WriteResult): Ap1Created =
        when (result) {
            is WriteResult.Success ->
                try {
                    // A success body that does not decode as PaymentCreated is reported as a
                    // contract violation instead of being thrown.
                    Ap1Created.Ready(
                        apiJson.decodeFromJsonElement(PaymentCreated.serializer(), result.response.value),
                    )
                } catch (badContract: SerializationException) {
                    Ap1Created.Refused(ScreenState.Error("contract-violation"))
                }
            is WriteResult.Failed ->
                when (result.problem.code) {
                    "amount-over-per-payment-limit", "daily-limit-exceeded" -> Ap1Created.OverLimit
                    "amount-below-minimum" -> Ap1Created.BelowMinimum
                    else -> Ap1Created.Refused(ScreenStates.of(result.problem, here.wireframeId))
                }
            is WriteResult.ConfigChanged -> Ap1Created.ConfigChanged
            // Forbidden sends the user to ask the owner, while the timing, validation and refusal
            // verdicts below all become Refused screen states.
            WriteResult.Forbidden -> Ap1Created.Refused(ScreenState.AskOwner)
            is WriteResult.RetryLater ->
                Ap1Created.Refused(
                    ScreenState.Wait(TimeUnit.SECONDS.toMillis(result.retryAfterSeconds ?: 0)),
                )
            is WriteResult.Invalid -> Ap1Created.Refused(ScreenState.Error("contract-violation"))
            is WriteResult.Refused -> Ap1Created.Refused(ScreenState.Error("refused"))
            WriteResult.NeedsStepUp -> Ap1Created.Refused(ScreenState.Error("step-up-required"))
            // Any other verdict: the payment is not settled yet.
            else -> Ap1Created.Pending(result)
        }

    /**
     * OPERATION names the operation in both the acquire key and the outgoing call, so changing it
     * changes both.
     */
    companion object {
        /** The contract operation named in the write envelope. */
        @Deprecated("Hand-named operation id")
        const val OPERATION: String = "payments.createPayment"
    }
}
