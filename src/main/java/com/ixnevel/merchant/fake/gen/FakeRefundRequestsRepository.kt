/*
 * Turns each refund-request operation into one `FakeCall.json` invocation, so the fake sees the
 * same operation descriptor, path, query and header shape a real request would carry. Each method
 * picks its entry from `Operations` and pairs it with its response serializer. It returns whatever
 * `ApiResult` the shared `call` produces, unchanged. The two writes send the idempotency key both
 * as a named argument and as an `Idempotency-Key` header. The two reads send no key, no extra
 * headers and no body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreateRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsCreated
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclineRequest
import com.ixnevel.merchant.core.net.gen.RefundRequestsDeclined
import com.ixnevel.merchant.core.net.gen.RefundRequestsDetail
import com.ixnevel.merchant.core.net.gen.RefundRequestsPage
import com.ixnevel.merchant.core.net.gen.RefundRequestsStatus
import com.ixnevel.merchant.core.repo.gen.RefundRequestsRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake binding for `RefundRequestsRepository` that routes every operation through [FakeCall].
class FakeRefundRequestsRepository(private val call: FakeCall) : RefundRequestsRepository {

    /**
     * The payment id goes into the path map under the key `paymentId`. The body is wrapped in a
     * lambda, so `apiJson` encodes it only if and when `call.json` invokes that lambda.
     */
    override suspend fun createRefundRequest(
        paymentId: String,
        idempotencyKey: String,
        body: RefundRequestsCreateRequest,
    ): ApiResult<RefundRequestsCreated> {
        val op = Operations.refundRequestsCreateRefundRequest
        return call.json(
            op = op,
            serializer = RefundRequestsCreated.serializer(),
            idempotencyKey = idempotencyKey,
            path = mapOf("paymentId" to paymentId),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey) },
            body = { apiJson.encodeToJsonElement(RefundRequestsCreateRequest.serializer(), body) },
        )
    }

    /**
     * This follows the same pattern as `createRefundRequest`, but uses the `refundRequestId` path
     * key and a `RefundRequestsDeclineRequest` body. Because one `idempotencyKey` value feeds both
     * the argument and the header, the two always agree.
     */
    override suspend fun declineRefundRequest(
        refundRequestId: String,
        idempotencyKey: String,
        body: RefundRequestsDeclineRequest,
    ): ApiResult<RefundRequestsDeclined> {
        val op = Operations.refundRequestsDeclineRefundRequest
        return call.json(
            op = op,
            serializer = RefundRequestsDeclined.serializer(),
            idempotencyKey = idempotencyKey,
            path = mapOf("refundRequestId" to refundRequestId),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey) },
            body = { apiJson.encodeToJsonElement(RefundRequestsDeclineRequest.serializer(), body) },
        )
    }

    override suspend fun getRefundRequest(refundRequestId: String): ApiResult<RefundRequestsDetail> {
        val op = Operations.refundRequestsGetRefundRequest
        return call.json(
            op = op,
            serializer = RefundRequestsDetail.serializer(),
            idempotencyKey = null,
            path = mapOf("refundRequestId" to refundRequestId),
            query = emptyMap(),
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun listRefundRequests(
        status: RefundRequestsStatus?,
        mine: Boolean?,
        shopId: String?,
        cursor: String?,
        limit: Int?,
    ): ApiResult<RefundRequestsPage> {
        val op = Operations.refundRequestsListRefundRequests
        return call.json(
            op = op,
            serializer = RefundRequestsPage.serializer(),
            idempotencyKey = null,
            path = emptyMap(),
            query = buildMap {
                // Each filter is added only when it is non-null, so an omitted argument produces
                // no query key rather than an empty value. Values sit in single-element lists
                // because the query map is multi-valued. For example, `mine = true` and `limit =
                // 20` give `mine=["true"]` and `limit=["20"]`, and `buildMap` keeps the keys in
                // the order they were put.
                status?.let { put("status", listOf(it.wire)) }
                mine?.let { put("mine", listOf(it.toString())) }
                shopId?.let { put("shopId", listOf(it)) }
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
            },
            headers = emptyMap(),
            body = null,
        )
    }

}
