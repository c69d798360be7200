package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DisputesAcceptResult
import com.ixnevel.merchant.core.net.gen.DisputesAddEvidenceRequest
import com.ixnevel.merchant.core.net.gen.DisputesDetail
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceAdded
import com.ixnevel.merchant.core.net.gen.DisputesFilterState
import com.ixnevel.merchant.core.net.gen.DisputesPage
import com.ixnevel.merchant.core.net.gen.DisputesResponseRequest
import com.ixnevel.merchant.core.net.gen.DisputesResponseSent

/** Repository for the disputes operations. */
interface DisputesRepository {
    /** List disputes, optionally filtered by state and shop */
    suspend fun listDisputes(
        cursor: String? = null,
        limit: Int? = null,
        state: List<DisputesFilterState>? = null,
        shopId: String? = null,
    ): ApiResult<DisputesPage>

    /** One dispute */
    suspend fun getDispute(disputeId: String): ApiResult<DisputesDetail>

    /** Submit the merchant's response */
    suspend fun submitDisputeResponse(
        disputeId: String,
        idempotencyKey: String,
        body: DisputesResponseRequest,
        xStepUpToken: String? = null,
    ): ApiResult<DisputesResponseSent>

    /** Accept the dispute */
    suspend fun acceptDispute(
        disputeId: String,
        idempotencyKey: String,
        xStepUpToken: String,
    ): ApiResult<DisputesAcceptResult>

    /** Attach an evidence item */
    suspend fun addEvidenceItem(
        disputeId: String,
        idempotencyKey: String,
        body: DisputesAddEvidenceRequest,
    ): ApiResult<DisputesEvidenceAdded>

    /** Remove an evidence item */
    suspend fun removeEvidenceItem(disputeId: String, evidenceItemId: String): ApiResult<Unit>
}
