/*
 * Implements EarlyReleaseRepository by forwarding each method to the shared FakeCall. Each request
 * is described as an Operations entry, a response serializer, path, query and header maps, and an
 * optional body producer. Creation is the only write and the only call that has an idempotency key
 * and a body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.EarlyReleaseCreateRequest
import com.ixnevel.merchant.core.net.gen.EarlyReleaseQuoteResult
import com.ixnevel.merchant.core.net.gen.EarlyReleaseResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.EarlyReleaseRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [EarlyReleaseRepository], routed via the shared [FakeCall] helpers. */
class FakeEarlyReleaseRepository(private val call: FakeCall) : EarlyReleaseRepository {
    /**
     * The key goes both to call.json and into the Idempotency-Key header, next to X-Step-Up-Token.
     * apiJson encodes the body only when FakeCall invokes the lambda.
     */
    override suspend fun createEarlyRelease(
        idempotencyKey: String,
        xStepUpToken: String,
        body: EarlyReleaseCreateRequest
    ): ApiResult<EarlyReleaseResult> =
        call.json(
            Operations.earlyReleaseCreateEarlyRelease,
            EarlyReleaseResult.serializer(),
            idempotencyKey,
            path = emptyMap(),
            query = emptyMap(),
            headers = buildMap { put("Idempotency-Key", idempotencyKey); put("X-Step-Up-Token", xStepUpToken) },
            { apiJson.encodeToJsonElement(EarlyReleaseCreateRequest.serializer(), body) },
        )

    /**
     * The id fills the earlyReleaseId path value, and nothing else is sent.
     */
    override suspend fun getEarlyRelease(earlyReleaseId: String): ApiResult<EarlyReleaseResult> =
        call.json(
            Operations.earlyReleaseGetEarlyRelease,
            EarlyReleaseResult.serializer(),
            null,
            path = mapOf("earlyReleaseId" to earlyReleaseId),
            query = emptyMap(),
            headers = emptyMap(),
            null,
        )

    /**
     * A null shopId leaves the query empty, while "s1" becomes {"shopId": ["s1"]} because query
     * values are lists of strings.
     */
    override suspend fun getEarlyReleaseQuote(shopId: String?): ApiResult<EarlyReleaseQuoteResult> =
        call.json(
            Operations.earlyReleaseGetEarlyReleaseQuote,
            EarlyReleaseQuoteResult.serializer(),
            null,
            path = emptyMap(),
            query = buildMap { shopId?.let { put("shopId", listOf(it)) } },
            headers = emptyMap(),
            null,
        )
}
