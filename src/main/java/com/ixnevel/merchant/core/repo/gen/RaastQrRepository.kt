/*
 * Declares two suspend operations on a payment identified by paymentId, and both return ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RaastQrCheckReferenceRequest
import com.ixnevel.merchant.core.net.gen.RaastQrIssued
import com.ixnevel.merchant.core.net.gen.RaastQrReferenceCheck

interface RaastQrRepository {
    suspend fun checkReference(
        paymentId: String,
        body: RaastQrCheckReferenceRequest,
    ): ApiResult<RaastQrReferenceCheck>

    /**
     * Unlike checkReference, issuing takes a caller-chosen idempotency key and no request body.
     */
    suspend fun issueQrCode(
        paymentId: String,
        idempotencyKey: String,
    ): ApiResult<RaastQrIssued>
}
