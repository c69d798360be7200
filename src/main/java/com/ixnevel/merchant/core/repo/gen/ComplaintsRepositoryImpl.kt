/*
 * Adapts ComplaintsApi to the ComplaintsRepository interface. Each method hands ApiCall.json three
 * things: an operation id from Operations, the serializer for its response type, and a lambda that
 * makes the matching ComplaintsApi request. It then returns the ApiResult that json produces. Only
 * create and escalate take an idempotency key, and they pass it both to json and to the request;
 * the other methods pass null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ComplaintsApi
import com.ixnevel.merchant.core.net.gen.ComplaintsClosed
import com.ixnevel.merchant.core.net.gen.ComplaintsCreateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalated
import com.ixnevel.merchant.core.net.gen.ComplaintsListComplaintsState
import com.ixnevel.merchant.core.net.gen.ComplaintsLogged
import com.ixnevel.merchant.core.net.gen.ComplaintsPage
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * Keeps no state besides api and call, so each method builds its own call.json invocation from its
 * arguments.
 */
class ComplaintsRepositoryImpl(
    private val api: ComplaintsApi,
    private val call: ApiCall,
) : ComplaintsRepository {

    /**
     * No key parameter exists for closing, so json gets null and the request carries only the id.
     */
    override suspend fun closeComplaint(
        complaintId: String,
    ): ApiResult<ComplaintsClosed> = call.json(
        operationId = Operations.complaintsCloseComplaint,
        serializer = ComplaintsClosed.serializer(),
        idempotencyKey = null,
    ) { api.closeComplaint(complaintId) }

    override suspend fun createComplaint(
        idempotencyKey: String,
        body: ComplaintsCreateRequest,
    ): ApiResult<ComplaintsLogged> = call.json(
        operationId = Operations.complaintsCreateComplaint,
        serializer = ComplaintsLogged.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.createComplaint(idempotencyKey, body) }

    /**
     * The same idempotencyKey goes to json and into the escalate request, so both see one key for
     * the attempt.
     */
    override suspend fun escalateComplaint(
        complaintId: String,
        idempotencyKey: String,
        body: ComplaintsEscalateRequest,
    ): ApiResult<ComplaintsEscalated> = call.json(
        operationId = Operations.complaintsEscalateComplaint,
        serializer = ComplaintsEscalated.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.escalateComplaint(complaintId, idempotencyKey, body) }

    override suspend fun getComplaint(
        complaintId: String,
    ): ApiResult<ComplaintsDetail> = call.json(
        operationId = Operations.complaintsGetComplaint,
        serializer = ComplaintsDetail.serializer(),
        idempotencyKey = null,
    ) { api.getComplaint(complaintId) }

    /**
     * The state filter is sent as its wire value, and a null state stays null. Cursor, limit and
     * complaintRef pass through unchanged.
     */
    override suspend fun listComplaints(
        cursor: String?,
        limit: Int?,
        state: ComplaintsListComplaintsState?,
        complaintRef: String?,
    ): ApiResult<ComplaintsPage> = call.json(
        operationId = Operations.complaintsListComplaints,
        serializer = ComplaintsPage.serializer(),
        idempotencyKey = null,
    ) { api.listComplaints(cursor, limit, state?.wire, complaintRef) }
}
