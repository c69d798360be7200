/*
 * Each method wraps one RaastQrApi request in ApiCall.json, giving it the operation descriptor,
 * the result serializer and an optional idempotency key; the class keeps no state.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RaastQrApi
import com.ixnevel.merchant.core.net.gen.RaastQrCheckReferenceRequest
import com.ixnevel.merchant.core.net.gen.RaastQrIssued
import com.ixnevel.merchant.core.net.gen.RaastQrReferenceCheck

/** Concrete raast qr repository backed by [RaastQrApi]; one method per operation. */
class RaastQrRepositoryImpl(
    private val api: RaastQrApi,
    private val call: ApiCall,
) : RaastQrRepository {

    /**
     * The idempotency key is null here; paymentId and body reach the API unchanged.
     */
    override suspend fun checkReference(paymentId: String, body: RaastQrCheckReferenceRequest): ApiResult<RaastQrReferenceCheck> =
        call.json(Operations.raastQrCheckReference, RaastQrReferenceCheck.serializer(), null) { api.checkReference(paymentId, body) }

    /**
     * One key feeds both call.json and the API request, so both arguments must change together.
     */
    override suspend fun issueQrCode(paymentId: String, idempotencyKey: String): ApiResult<RaastQrIssued> =
        call.json(Operations.raastQrIssueQrCode, RaastQrIssued.serializer(), idempotencyKey) { api.issueQrCode(paymentId, idempotencyKey) }
}
