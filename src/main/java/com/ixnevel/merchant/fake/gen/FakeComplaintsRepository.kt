/*
 * Backs the complaints repository with a FakeCall instead of a real transport. Each method turns
 * its Kotlin arguments into a single call.json request description: the operation, the response
 * serializer, path parameters, query values as string lists, headers and an optional body encoder.
 * No state is kept here. The only shared piece is the injected FakeCall, so what a call returns,
 * and whether calls see each other's effects, is decided there, and the methods may be called in
 * any order.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.ComplaintsClosed
import com.ixnevel.merchant.core.net.gen.ComplaintsCreateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalated
import com.ixnevel.merchant.core.net.gen.ComplaintsListComplaintsState
import com.ixnevel.merchant.core.net.gen.ComplaintsLogged
import com.ixnevel.merchant.core.net.gen.ComplaintsPage
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.ComplaintsRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [ComplaintsRepository]. Delegates every call to [FakeCall] with the
 * matching operation, path parameters, query, headers and request body.
 */
class FakeComplaintsRepository(private val call: FakeCall) : ComplaintsRepository {

    /**
     * Only the complaintId path parameter is sent. There is no request body, so body is null,
     * and no idempotency key or header is passed.
     */
    override suspend fun closeComplaint(complaintId: String): ApiResult<ComplaintsClosed> =
        call.json(op = Operations.complaintsCloseComplaint, serializer = ComplaintsClosed.serializer(), idempotencyKey = null, path = mapOf("complaintId" to complaintId), query = emptyMap(), headers = emptyMap(), body = null)

    /**
     * The caller's key goes both into the idempotencyKey argument and into the Idempotency-Key
     * header, so the two always match. The body is not serialized here: the lambda encodes it with
     * apiJson only when FakeCall invokes it.
     */
    override suspend fun createComplaint(idempotencyKey: String, body: ComplaintsCreateRequest): ApiResult<ComplaintsLogged> =
        call.json(op = Operations.complaintsCreateComplaint, serializer = ComplaintsLogged.serializer(), idempotencyKey = idempotencyKey, path = emptyMap(), query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey) }, body = { apiJson.encodeToJsonElement(ComplaintsCreateRequest.serializer(), body) })

    /**
     * This call combines a path parameter, an idempotency key and a body. The key is mirrored into
     * the header exactly as in createComplaint.
     */
    override suspend fun escalateComplaint(complaintId: String, idempotencyKey: String, body: ComplaintsEscalateRequest): ApiResult<ComplaintsEscalated> =
        call.json(op = Operations.complaintsEscalateComplaint, serializer = ComplaintsEscalated.serializer(), idempotencyKey = idempotencyKey, path = mapOf("complaintId" to complaintId), query = emptyMap(), headers = buildMap { put("Idempotency-Key", idempotencyKey) }, body = { apiJson.encodeToJsonElement(ComplaintsEscalateRequest.serializer(), body) })

    override suspend fun getComplaint(complaintId: String): ApiResult<ComplaintsDetail> =
        call.json(op = Operations.complaintsGetComplaint, serializer = ComplaintsDetail.serializer(), idempotencyKey = null, path = mapOf("complaintId" to complaintId), query = emptyMap(), headers = emptyMap(), body = null)

    /**
     * Each null filter is left out of the query rather than sent empty. A set value becomes a
     * one-element string list, with limit converted via toString and state via its wire form. For
     * example, cursor null, limit 20, a state and complaintRef null give a query of only limit to
     * ["20"] and state to [state.wire].
     */
    override suspend fun listComplaints(cursor: String?, limit: Int?, state: ComplaintsListComplaintsState?, complaintRef: String?): ApiResult<ComplaintsPage> =
        call.json(op = Operations.complaintsListComplaints, serializer = ComplaintsPage.serializer(), idempotencyKey = null, path = emptyMap(), query = buildMap { cursor?.let { put("cursor", listOf(it)) }; limit?.let { put("limit", listOf(it.toString())) }; state?.let { put("state", listOf(it.wire)) }; complaintRef?.let { put("complaintRef", listOf(it)) } }, headers = emptyMap(), body = null)
}
