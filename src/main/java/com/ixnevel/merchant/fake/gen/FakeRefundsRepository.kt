/*
 * Maps every refund operation of `RefundsRepository` onto one `FakeCall.json` call, choosing the
 * matching `Operations` entry and response serializer. Path ids, query filters and headers are
 * assembled into plain string maps. Request bodies are passed as lazy encoding lambdas or as null.
 * Only `createRefund` and `resolveRefund` carry an idempotency key, and `createRefund` alone also
 * sends a step-up token header. The `ApiResult` from the shared `call` is returned as-is.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RefundsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundsDetail
import com.ixnevel.merchant.core.net.gen.RefundsGetRefundReceiptFormat
import com.ixnevel.merchant.core.net.gen.RefundsPage
import com.ixnevel.merchant.core.net.gen.RefundsQuote
import com.ixnevel.merchant.core.net.gen.RefundsReceiptEnvelope
import com.ixnevel.merchant.core.net.gen.RefundsResolved
import com.ixnevel.merchant.core.net.gen.RefundsStatus
import com.ixnevel.merchant.core.repo.gen.RefundsRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake binding for `RefundsRepository` that routes every operation through [FakeCall].
class FakeRefundsRepository(private val call: FakeCall) : RefundsRepository {

    override suspend fun createRefund(
        paymentId: String,
        idempotencyKey: String,
        xStepUpToken: String,
        body: RefundsCreateRequest,
    ): ApiResult<RefundsDetail> {
        val op = Operations.refundsCreateRefund
        return call.json(
            op = op,
            serializer = RefundsDetail.serializer(),
            idempotencyKey = idempotencyKey,
            path = mapOf("paymentId" to paymentId),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey); put("X-Step-Up-Token", xStepUpToken) },
            body = { apiJson.encodeToJsonElement(RefundsCreateRequest.serializer(), body) },
        )
    }

    override suspend fun getRefund(refundId: String): ApiResult<RefundsDetail> {
        val op = Operations.refundsGetRefund
        return call.json(
            op = op,
            serializer = RefundsDetail.serializer(),
            idempotencyKey = null,
            path = mapOf("refundId" to refundId),
            query = emptyMap(),
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun getRefundQuote(
        paymentId: String,
        amountMinor: Long,
        currency: String,
    ): ApiResult<RefundsQuote> {
        val op = Operations.refundsGetRefundQuote
        return call.json(
            op = op,
            serializer = RefundsQuote.serializer(),
            idempotencyKey = null,
            path = mapOf("paymentId" to paymentId),
            query = buildMap { put("amountMinor", listOf(amountMinor.toString())); put("currency", listOf(currency)) },
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun getRefundReceipt(
        refundId: String,
        format: RefundsGetRefundReceiptFormat?,
        language: Language?,
    ): ApiResult<RefundsReceiptEnvelope> {
        val op = Operations.refundsGetRefundReceipt
        return call.json(
            op = op,
            serializer = RefundsReceiptEnvelope.serializer(),
            idempotencyKey = null,
            path = mapOf("refundId" to refundId),
            query = buildMap { format?.let { put("format", listOf(it.wire)) }; language?.let { put("language", listOf(it.wire)) } },
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun listRefunds(
        status: List<RefundsStatus>?,
        paymentId: String?,
        shopId: String?,
        from: String?,
        to: String?,
        cursor: String?,
        limit: Int?,
    ): ApiResult<RefundsPage> {
        val op = Operations.refundsListRefunds
        return call.json(
            op = op,
            serializer = RefundsPage.serializer(),
            idempotencyKey = null,
            path = emptyMap(),
            query = buildMap {
                // Every status is mapped to its `wire` value under the single key `status`, so two
                // statuses give one key with two values. An empty list is non-null, so it still
                // adds `status`, with no values.
                status?.let { put("status", it.map { v -> v.wire }) }
                paymentId?.let { put("paymentId", listOf(it)) }
                shopId?.let { put("shopId", listOf(it)) }
                from?.let { put("from", listOf(it)) }
                to?.let { put("to", listOf(it)) }
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
            },
            headers = emptyMap(),
            body = null,
        )
    }

    /**
     * Resolving sends no body (`body = null`), yet it still passes the idempotency key as both the
     * argument and the header, like the other writes.
     */
    override suspend fun resolveRefund(
        refundId: String,
        idempotencyKey: String,
    ): ApiResult<RefundsResolved> {
        val op = Operations.refundsResolveRefund
        return call.json(
            op = op,
            serializer = RefundsResolved.serializer(),
            idempotencyKey = idempotencyKey,
            path = mapOf("refundId" to refundId),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey) },
            body = null,
        )
    }

}
