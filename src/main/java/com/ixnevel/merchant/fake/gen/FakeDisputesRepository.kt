/*
 * Backs the disputes repository with a FakeCall, mapping each method onto one request description
 * for either call.json or call.empty. Writes pass an idempotency key that is also sent as the
 * Idempotency-Key header. Step-up tokens travel as X-Step-Up-Token, which is required for
 * accepting a dispute and optional for submitting a response. The dispute id is always a path
 * parameter. No state is held, so the injected FakeCall decides every result.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.DisputesAcceptResult
import com.ixnevel.merchant.core.net.gen.DisputesAddEvidenceRequest
import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceAdded
import com.ixnevel.merchant.core.net.gen.DisputesFilterState
import com.ixnevel.merchant.core.net.gen.DisputesPage
import com.ixnevel.merchant.core.net.gen.DisputesResponseRequest
import com.ixnevel.merchant.core.net.gen.DisputesResponseSent
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.DisputesRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [DisputesRepository]. Delegates every call to [FakeCall] with the
 * matching operation, path parameters, query, headers and request body.
 */
class FakeDisputesRepository(private val call: FakeCall) : DisputesRepository {

    /**
     * A step-up token is mandatory here, so both headers are always present. Accepting sends no
     * body, so body is null.
     */
    override suspend fun acceptDispute(disputeId: String, idempotencyKey: String, xStepUpToken: String): ApiResult<DisputesAcceptResult> =
        call.json(op = Operations.disputesAcceptDispute, serializer = DisputesAcceptResult.serializer(), idempotencyKey = idempotencyKey, path = mapOf("disputeId" to disputeId), query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey); put("X-Step-Up-Token", xStepUpToken) }, body = null)

    /**
     * The caller's key is both passed to FakeCall and sent as the Idempotency-Key header. The body
     * is only encoded with apiJson when the lambda runs.
     */
    override suspend fun addEvidenceItem(disputeId: String, idempotencyKey: String, body: DisputesAddEvidenceRequest): ApiResult<DisputesEvidenceAdded> =
        call.json(op = Operations.disputesAddEvidenceItem, serializer = DisputesEvidenceAdded.serializer(), idempotencyKey = idempotencyKey, path = mapOf("disputeId" to disputeId), query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey) }, body = { apiJson.encodeToJsonElement(DisputesAddEvidenceRequest.serializer(), body) })

    /**
     * A plain read: only the disputeId path parameter is sent.
     */
    override suspend fun getDispute(disputeId: String): ApiResult<DisputesDetail> =
        call.json(op = Operations.disputesGetDispute, serializer = DisputesDetail.serializer(), idempotencyKey = null, path = mapOf("disputeId" to disputeId), query = emptyMap(), headers = emptyMap(), body = null)

    /**
     * state maps to a single query key that holds every filter's wire value in list order, while
     * the other parameters hold one value each. For example, two filters give state to [a.wire,
     * b.wire]. An empty list still adds state with no values, whereas null leaves the key out.
     */
    override suspend fun listDisputes(cursor: String?, limit: Int?, state: List<DisputesFilterState>?, shopId: String?): ApiResult<DisputesPage> =
        call.json(op = Operations.disputesListDisputes, serializer = DisputesPage.serializer(), idempotencyKey = null, path = emptyMap(), query = buildMap { cursor?.let { put("cursor", listOf(it)) }; limit?.let { put("limit", listOf(it.toString())) }; state?.let { put("state", it.map { filter -> filter.wire }) }; shopId?.let { put("shopId", listOf(it)) } }, headers = emptyMap(), body = null)

    /**
     * Uses call.empty because there is no response to decode, so success is Unit. Both ids go in
     * as path parameters, and no key, headers or body are sent.
     */
    override suspend fun removeEvidenceItem(disputeId: String, evidenceItemId: String): ApiResult<Unit> =
        call.empty(op = Operations.disputesRemoveEvidenceItem, idempotencyKey = null, path = mapOf("disputeId" to disputeId, "evidenceItemId" to evidenceItemId), query = emptyMap(), headers = emptyMap(), body = null)

    /**
     * X-Step-Up-Token is added after Idempotency-Key, and only when a token is given. A null token
     * leaves just the Idempotency-Key header.
     */
    override suspend fun submitDisputeResponse(disputeId: String, idempotencyKey: String, body: DisputesResponseRequest, xStepUpToken: String?): ApiResult<DisputesResponseSent> =
        call.json(op = Operations.disputesSubmitDisputeResponse, serializer = DisputesResponseSent.serializer(), idempotencyKey = idempotencyKey, path = mapOf("disputeId" to disputeId), query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey); xStepUpToken?.let { put("X-Step-Up-Token", it) } }, body = { apiJson.encodeToJsonElement(DisputesResponseRequest.serializer(), body) })
}
