/*
 * Resolves a payment whose earlier answer was lost by sending a resolvePayment inquiry that is
 * tracked as an InquiryLedger row, so a retry reuses the stored idempotency key. check opens or
 * reuses that row, sends the inquiry, and settles the row only when the answer is usable or
 * definitive. An expired row sends control to recover, which reads getPayment instead.
 * Inconclusive answers become NoAnswer or ManualCheck, never a failure.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.OperationCall
import com.ixnevel.merchant.core.net.OperationSender
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentResolution
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import java.util.UUID

/**
 * Asks the server for the true outcome of a payment whose answer was lost.
 *
 * The inquiry may be sent more than once, and a retry has to reuse the same key,
 * so it is tracked like an operation: an [InquiryLedger] row and an [OperationSender] call.
 */
class StatusInquirer(
    private val sender: OperationSender,
    private val ledger: InquiryLedger,
    private val intents: PendingIntentStore,
    private val newKey: () -> String = { UUID.randomUUID().toString() },
) {
    suspend fun check(paymentId: String, chargeIntent: IntentEntry?): Check {
        val scope = chargeIntent?.let { "${it.sender.principalId}|${it.sender.tenantId}|" }.orEmpty()
        // For example, a principal p1 and tenant t1 asking about pay42 give
        // inquiry|p1|t1|payments.resolvePayment|pay42; with no intent the scope part is empty.
        val callKey = "inquiry|" + scope + "payments.resolvePayment|" + paymentId
        val existing = ledger.open(callKey)
        // The key of an expired row is not reused; the outcome is rebuilt from a plain read
        // instead.
        if (existing != null && existing.expired) return recover(paymentId, chargeIntent, callKey)

        // A still-open row supplies its original key, so the server sees this send as a retry;
        // only a brand-new inquiry mints a key.
        val key = existing?.key ?: newKey()
        if (existing == null) {
            try {
                ledger.begin(callKey, key, JsonObject(emptyMap()))
            } catch (unavailable: IntentStoreUnavailable) {
                // Nothing is sent, because without a recorded row a later retry could not find
                // this key.
                return Check.NoAnswer
            }
        }

        val answer = sender.send(
            OperationCall(
                "payments.resolvePayment",
                mapOf("paymentId" to paymentId),
                body = JsonObject(emptyMap()),
                idempotencyKey = key,
            ),
        )

        val resolution = when (answer) {
            // Any of these is inconclusive; it must not read as "failed."
            is ApiResult.Offline, is ApiResult.Unknown, is ApiResult.Invalid ->
                return Check.NoAnswer

            is ApiResult.Problem -> {
                // Settled only when the answer was definitive; otherwise the row
                // stays open so a retry reuses the same key.
                if (inquiryAnswered(answer.status, answer.raw)) ledger.done(callKey)
                return Check.Problem(answer.code)
            }

            is ApiResult.Ok -> {
                val parsed = try {
                    apiJson.decodeFromJsonElement(PaymentResolution.serializer(), answer.value)
                } catch (e: SerializationException) {
                    // Not proof the inquiry ran, only that we cannot act on it.
                    return Check.NoAnswer
                }
                // A decoded answer closes the row even when its status is not yet definite.
                ledger.done(callKey)
                parsed
            }
        }

        // Only a definite status clears the charge intent; an interim status comes back as
        // Checking.
        return if (Resolutions.isDefinite(resolution.status)) {
            if (chargeIntent != null) intents.clear(chargeIntent)
            Check.Definite(resolution)
        } else {
            Check.Checking(resolution)
        }
    }

    /**
     * Rebuilds the outcome from `getPayment` when the inquiry row has expired.
     */
    private suspend fun recover(paymentId: String, chargeIntent: IntentEntry?, callKey: String): Check {
        val answer = sender.send(
            OperationCall("payments.getPayment", mapOf("paymentId" to paymentId)),
        )
        // Any answer that is not Ok, or an Ok whose status is not 200, goes to manual checking.
        if (answer !is ApiResult.Ok || answer.status != 200) return Check.ManualCheck

        val payment = try {
            apiJson.decodeFromJsonElement(PaymentDetail.serializer(), answer.value)
        } catch (e: SerializationException) {
            return Check.ManualCheck
        }
        // We asked about a payment; be sure that is what came back before
        // letting it close anything.
        if (payment.paymentId != paymentId || !OutcomePath.endsOutcome("payments.getPayment", payment.status.wire)) {
            return Check.ManualCheck
        }

        // This runs only after the payment id has matched and its status ends the outcome.
        if (chargeIntent != null) intents.clear(chargeIntent)
        ledger.done(callKey)
        return Check.Recovered(payment.status)
    }
}
