/*
 * Fulfils PublicSupportRepository by wrapping PublicSupportApi.startConversationVerification in
 * ApiCall.json. That call is given the matching Operations entry and the serializer for the
 * started response.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PublicSupportApi
import com.ixnevel.merchant.core.net.gen.PublicSupportVerificationRequest
import com.ixnevel.merchant.core.net.gen.PublicSupportVerificationStarted

class PublicSupportRepositoryImpl(
    private val api: PublicSupportApi,
    private val call: ApiCall,
) : PublicSupportRepository {
    override suspend fun startConversationVerification(
        idempotencyKey: String,
        body: PublicSupportVerificationRequest,
    ): ApiResult<PublicSupportVerificationStarted> =
        call.json(
            Operations.publicSupportStartConversationVerification,
            PublicSupportVerificationStarted.serializer(),
            idempotencyKey,
        ) {
            // The idempotency key is passed to call.json and again to the API call, so both
            // receive the same value. The body is forwarded unchanged.
            api.startConversationVerification(idempotencyKey, body)
        }
}
