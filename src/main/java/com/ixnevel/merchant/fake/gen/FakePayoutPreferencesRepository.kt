/*
 * Implements PayoutPreferencesRepository the same way as the payout accounts repository. Each
 * method hands FakeCall an operation from Operations and the expected response serializer. It also
 * passes path, query and header maps and, where there is a request body, a lambda that encodes it
 * with apiJson. The class keeps nothing but the FakeCall reference, so calls do not depend on each
 * other or on order.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeCreated
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedList
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdApplied
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdRequest
import com.ixnevel.merchant.core.repo.gen.PayoutPreferencesRepository
import com.ixnevel.merchant.fake.FakeCall

/** Payout preferences repository that routes every operation through [FakeCall]. */
class FakePayoutPreferencesRepository(private val call: FakeCall) : PayoutPreferencesRepository {
    /**
     * Both headers are unconditional. The idempotency key travels as the idempotencyKey argument
     * and as the Idempotency-Key header, and the step-up token travels as X-Step-Up-Token. The
     * body is encoded only if FakeCall invokes the lambda.
     */
    override suspend fun createSpeedChange(
        idempotencyKey: String,
        xStepUpToken: String,
        body: PayoutPreferencesSpeedChangeRequest,
    ): ApiResult<PayoutPreferencesSpeedChangeCreated> = call.json(
        op = Operations.payoutPreferencesCreateSpeedChange,
        serializer = PayoutPreferencesSpeedChangeCreated.serializer(),
        idempotencyKey = idempotencyKey,
        path = emptyMap(),
        query = emptyMap(),
        headers = buildMap {
            put("Idempotency-Key", idempotencyKey)
            put("X-Step-Up-Token", xStepUpToken)
        },
        body = { apiJson.encodeToJsonElement(PayoutPreferencesSpeedChangeRequest.serializer(), body) },
    )

    /**
     * A null shopId yields an empty query map. Otherwise shopId is sent as a single-value list,
     * for example "shopId" to listOf(shopId).
     */
    override suspend fun getPayoutPreferences(shopId: String?): ApiResult<PayoutPreferences> = call.json(
        op = Operations.payoutPreferencesGetPayoutPreferences,
        serializer = PayoutPreferences.serializer(),
        idempotencyKey = null,
        path = emptyMap(),
        query = buildMap {
            if (shopId != null) put("shopId", listOf(shopId))
        },
        headers = emptyMap(),
        body = null,
    )

    /**
     * This method takes no arguments, so every request map is empty, there is no body and no
     * idempotency key.
     */
    override suspend fun listPayoutSpeeds(): ApiResult<PayoutPreferencesSpeedList> = call.json(
        op = Operations.payoutPreferencesListPayoutSpeeds,
        serializer = PayoutPreferencesSpeedList.serializer(),
        idempotencyKey = null,
        path = emptyMap(),
        query = emptyMap(),
        headers = emptyMap(),
        body = null,
    )

    /**
     * ifMatch is non-null in this signature, so If-Match is always sent alongside X-Step-Up-Token,
     * unlike the optional If-Match of the account operations. No idempotency key is passed.
     */
    override suspend fun updateThreshold(
        xStepUpToken: String,
        ifMatch: String,
        body: PayoutPreferencesThresholdRequest,
    ): ApiResult<PayoutPreferencesThresholdApplied> = call.json(
        op = Operations.payoutPreferencesUpdateThreshold,
        serializer = PayoutPreferencesThresholdApplied.serializer(),
        idempotencyKey = null,
        path = emptyMap(),
        query = emptyMap(),
        headers = buildMap {
            put("X-Step-Up-Token", xStepUpToken)
            put("If-Match", ifMatch)
        },
        body = { apiJson.encodeToJsonElement(PayoutPreferencesThresholdRequest.serializer(), body) },
    )
}
