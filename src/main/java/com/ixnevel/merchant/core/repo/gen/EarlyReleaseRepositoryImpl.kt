/*
 * Adapts the generated early-release API to the repository contract. Each method wraps one API
 * call in a lambda and hands it to the shared ApiCall, along with an operation descriptor, a
 * result serializer and, for the create call only, the idempotency key.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.EarlyReleaseApi
import com.ixnevel.merchant.core.net.gen.EarlyReleaseCreateRequest
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.core.net.gen.EarlyReleaseResult
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * Implementation over the generated [EarlyReleaseApi] +
 * [ApiCall].
 */
class EarlyReleaseRepositoryImpl(private val api: EarlyReleaseApi, private val call: ApiCall) : EarlyReleaseRepository {

    /**
     * The same idempotency key goes both into the API request and to call.json, while the step-up
     * token reaches only the request.
     */
    override suspend fun createEarlyRelease(idempotencyKey: String, xStepUpToken: String, body: EarlyReleaseCreateRequest): ApiResult<EarlyReleaseResult> =
        call.json(Operations.earlyReleaseCreateEarlyRelease, EarlyReleaseResult.serializer(), idempotencyKey) { api.createEarlyRelease(idempotencyKey, xStepUpToken, body) }

    /**
     * Read calls pass null where the create call passes its key.
     */
    override suspend fun getEarlyRelease(earlyReleaseId: String): ApiResult<EarlyReleaseResult> =
        call.json(Operations.earlyReleaseGetEarlyRelease, EarlyReleaseResult.serializer(), null) { api.getEarlyRelease(earlyReleaseId) }

    override suspend fun getEarlyReleaseQuote(shopId: String?): ApiResult<EarlyReleaseQuoteResult> =
        call.json(Operations.earlyReleaseGetEarlyReleaseQuote, EarlyReleaseQuoteResult.serializer(), null) { api.getEarlyReleaseQuote(shopId) }
}
