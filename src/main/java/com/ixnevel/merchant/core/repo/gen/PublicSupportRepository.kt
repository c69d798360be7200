/*
 * Declares the single suspend operation that starts a public support conversation verification,
 * taking a caller-chosen idempotency key and returning an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PublicSupportVerificationRequest
import com.ixnevel.merchant.core.net.gen.PublicSupportVerificationStarted

interface PublicSupportRepository {
    suspend fun startConversationVerification(
        idempotencyKey: String,
        body: PublicSupportVerificationRequest,
    ): ApiResult<PublicSupportVerificationStarted>
}
