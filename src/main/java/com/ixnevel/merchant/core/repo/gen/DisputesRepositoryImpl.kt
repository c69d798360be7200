/*
 * Implements the disputes repository by delegating every operation to a shared ApiCall wrapper
 * around DisputesApi. Each method gives the wrapper an operation descriptor from Operations, a
 * serializer for the expected body type, an idempotency key or null, and a lambda that makes the
 * actual api request, and the wrapper turns the outcome into an ApiResult. Reads and evidence
 * removal pass null for the key. Submit, accept and add-evidence pass the caller's key both to the
 * wrapper and to the api call.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DisputesAcceptResult
import com.ixnevel.merchant.core.net.gen.DisputesAddEvidenceRequest
import com.ixnevel.merchant.core.net.gen.DisputesApi
import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceAdded
import com.ixnevel.merchant.core.net.gen.DisputesFilterState
import com.ixnevel.merchant.core.net.gen.DisputesPage
import com.ixnevel.merchant.core.net.gen.DisputesResponseRequest
import com.ixnevel.merchant.core.net.gen.DisputesResponseSent
import com.ixnevel.merchant.core.net.gen.Operations

class DisputesRepositoryImpl(
    private val api: DisputesApi,
    private val call: ApiCall,
) : DisputesRepository {

    /**
     * State filters are converted to their wire values before sending, and a null list stays null
     * rather than becoming an empty list.
     */
    override suspend fun listDisputes(
        cursor: String?,
        limit: Int?,
        state: List<DisputesFilterState>?,
        shopId: String?,
    ): ApiResult<DisputesPage> =
        call.json(Operations.disputesListDisputes, DisputesPage.serializer(), null) { api.listDisputes(cursor, limit, state?.map { it.wire }, shopId) }

    override suspend fun getDispute(disputeId: String): ApiResult<DisputesDetail> =
        call.json(Operations.disputesGetDispute, DisputesDetail.serializer(), null) { api.getDispute(disputeId) }

    /**
     * The api takes the step-up token before the body, which is the reverse of this method's
     * parameter order.
     */
    override suspend fun submitDisputeResponse(
        disputeId: String,
        idempotencyKey: String,
        body: DisputesResponseRequest,
        xStepUpToken: String?,
    ): ApiResult<DisputesResponseSent> =
        call.json(Operations.disputesSubmitDisputeResponse, DisputesResponseSent.serializer(), idempotencyKey) { api.submitDisputeResponse(disputeId, idempotencyKey, xStepUpToken, body) }

    override suspend fun acceptDispute(
        disputeId: String,
        idempotencyKey: String,
        xStepUpToken: String,
    ): ApiResult<DisputesAcceptResult> =
        call.json(Operations.disputesAcceptDispute, DisputesAcceptResult.serializer(), idempotencyKey) { api.acceptDispute(disputeId, idempotencyKey, xStepUpToken) }

    override suspend fun addEvidenceItem(
        disputeId: String,
        idempotencyKey: String,
        body: DisputesAddEvidenceRequest,
    ): ApiResult<DisputesEvidenceAdded> =
        call.json(Operations.disputesAddEvidenceItem, DisputesEvidenceAdded.serializer(), idempotencyKey) { api.addEvidenceItem(disputeId, idempotencyKey, body) }

    /**
     * Uses call.empty because there is no response body to decode, so success yields Unit.
     */
    override suspend fun removeEvidenceItem(disputeId: String, evidenceItemId: String): ApiResult<Unit> =
        call.empty(Operations.disputesRemoveEvidenceItem, null) { api.removeEvidenceItem(disputeId, evidenceItemId) }
}
