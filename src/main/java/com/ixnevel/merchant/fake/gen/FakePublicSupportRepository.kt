/*
 * Implements the one public-support operation by passing FakeCall an idempotency key, the same key
 * as an Idempotency-Key header, no path or query parameters, and a body supplier.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PublicSupportVerificationRequest
import com.ixnevel.merchant.core.net.gen.PublicSupportVerificationStarted
import com.ixnevel.merchant.core.repo.gen.PublicSupportRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [PublicSupportRepository] that routes each operation through [FakeCall]. */
public class FakePublicSupportRepository(
    private val call: FakeCall,
) : PublicSupportRepository {
    /**
     * The request is not encoded up front. The lambda calls apiJson.encodeToJsonElement only when
     * FakeCall invokes it, which turns body into a JsonElement.
     */
    public override suspend fun startConversationVerification(idempotencyKey: String, body: PublicSupportVerificationRequest): ApiResult<PublicSupportVerificationStarted> =
        call.json(
            Operations.publicSupportStartConversationVerification,
            PublicSupportVerificationStarted.serializer(),
            idempotencyKey,
            emptyMap(),
            emptyMap(),
            mapOf("Idempotency-Key" to idempotencyKey),
            { apiJson.encodeToJsonElement(PublicSupportVerificationRequest.serializer(), body) },
        )
}
