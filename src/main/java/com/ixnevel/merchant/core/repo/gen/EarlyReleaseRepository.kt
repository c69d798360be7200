package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.EarlyReleaseCreateRequest
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.core.net.gen.EarlyReleaseResult

/** Early Release repository. */
interface EarlyReleaseRepository {
    /**
     *  Quote an Early Release.
     */
    suspend fun getEarlyReleaseQuote(shopId: String? = null): ApiResult<EarlyReleaseQuoteResult>

    /**
     *  Request an Early Release.
     */
    suspend fun createEarlyRelease(
        idempotencyKey: String,
        xStepUpToken: String,
        body: EarlyReleaseCreateRequest,
    ): ApiResult<EarlyReleaseResult>

    /**
     *  Get an Early Release.
     */
    suspend fun getEarlyRelease(earlyReleaseId: String): ApiResult<EarlyReleaseResult>

}
