/*
 * Implements LimitsRepository by delegating each operation to the injected FakeCall with its
 * Operations descriptor, the response serializer and the request maps. The two create-style calls
 * carry a caller-supplied idempotency key and encode their bodies through apiJson. The lookups
 * send no body and only the id or shopId they need.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreate
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreated
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestEnvelope
import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeEnvelope
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeRequest
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.LimitsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Generated fake repository; every operation goes through [FakeCall]. */
class FakeLimitsRepository(private val call: FakeCall) : LimitsRepository {

  /**
   * The key appears as the idempotencyKey argument and again as the Idempotency-Key header. The
   * reply type LimitsLimitRequestCreated differs from the envelope that getLimitRequest returns.
   */
  override suspend fun createLimitRequest(idempotencyKey: String, body: LimitsLimitRequestCreate): ApiResult<LimitsLimitRequestCreated> = call.json(
    op = Operations.limitsCreateLimitRequest,
    serializer = LimitsLimitRequestCreated.serializer(),
    idempotencyKey = idempotencyKey,
    path = emptyMap(),
    query = emptyMap(),
    headers = buildMap { put("Idempotency-Key", idempotencyKey.toString()) },
  ) { apiJson.encodeToJsonElement(LimitsLimitRequestCreate.serializer(), body) }

  override suspend fun getCurrentTierUpgrade(): ApiResult<LimitsTierUpgradeEnvelope> = call.json(
    op = Operations.limitsGetCurrentTierUpgrade,
    serializer = LimitsTierUpgradeEnvelope.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = emptyMap(),
    headers = emptyMap(),
    body = null,
  )

  /**
   * limitRequestId is placed in the path map as given, with no check for an empty string.
   */
  override suspend fun getLimitRequest(limitRequestId: String): ApiResult<LimitsLimitRequestEnvelope> = call.json(
    op = Operations.limitsGetLimitRequest,
    serializer = LimitsLimitRequestEnvelope.serializer(),
    idempotencyKey = null,
    path = mapOf("limitRequestId" to limitRequestId),
    query = emptyMap(),
    headers = emptyMap(),
    body = null,
  )

  /**
   * When shopId is null the query map is empty. For "s1" it becomes {shopId=[s1]}.
   */
  override suspend fun getLimits(shopId: String?): ApiResult<LimitsResponse> = call.json(
    op = Operations.limitsGetLimits,
    serializer = LimitsResponse.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = buildMap { shopId?.let { put("shopId", listOf(it.toString())) } },
    headers = emptyMap(),
    body = null,
  )

  /**
   * Returns the same LimitsTierUpgradeEnvelope type as getCurrentTierUpgrade. Like
   * createLimitRequest, it carries the idempotency key both as argument and as header.
   */
  override suspend fun requestTierUpgrade(idempotencyKey: String, body: LimitsTierUpgradeRequest): ApiResult<LimitsTierUpgradeEnvelope> = call.json(
    op = Operations.limitsRequestTierUpgrade,
    serializer = LimitsTierUpgradeEnvelope.serializer(),
    idempotencyKey = idempotencyKey,
    path = emptyMap(),
    query = emptyMap(),
    headers = buildMap { put("Idempotency-Key", idempotencyKey.toString()) },
  ) { apiJson.encodeToJsonElement(LimitsTierUpgradeRequest.serializer(), body) }
}
