/*
 * Declares the complaint operations a repository must supply, each a suspend function that returns
 * an ApiResult of a typed response. Only createComplaint and escalateComplaint take an idempotency
 * key; the reads and closeComplaint do not.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ComplaintsClosed
import com.ixnevel.merchant.core.net.gen.ComplaintsCreateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsDetail
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalateRequest
import com.ixnevel.merchant.core.net.gen.ComplaintsEscalated
import com.ixnevel.merchant.core.net.gen.ComplaintsListComplaintsState
import com.ixnevel.merchant.core.net.gen.ComplaintsLogged
import com.ixnevel.merchant.core.net.gen.ComplaintsPage

interface ComplaintsRepository {
    /**
     * Every filter defaults to null, so listComplaints() with no arguments is a valid call, and
     * callers can name any subset of cursor, limit, state and complaintRef.
     */
    suspend fun listComplaints(
        cursor: String? = null,
        limit: Int? = null,
        state: ComplaintsListComplaintsState? = null,
        complaintRef: String? = null,
    ): ApiResult<ComplaintsPage>

    suspend fun createComplaint(idempotencyKey: String, body: ComplaintsCreateRequest): ApiResult<ComplaintsLogged>

    suspend fun getComplaint(complaintId: String): ApiResult<ComplaintsDetail>

    suspend fun closeComplaint(complaintId: String): ApiResult<ComplaintsClosed>

    suspend fun escalateComplaint(
        complaintId: String,
        idempotencyKey: String,
        body: ComplaintsEscalateRequest,
    ): ApiResult<ComplaintsEscalated>
}
