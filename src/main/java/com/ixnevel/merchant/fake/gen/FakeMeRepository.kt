/*
 * Implements MeRepository over the injected FakeCall. Reads pass body = null and decode with the
 * named serializer, while the two writes supply a lambda that encodes their request with apiJson.
 * None of these operations sends an idempotency key.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.MeContactChangeFlow
import com.ixnevel.merchant.core.net.gen.MeContactChangeRequest
import com.ixnevel.merchant.core.net.gen.MeGetProfileReveal
import com.ixnevel.merchant.core.net.gen.MePreferences
import com.ixnevel.merchant.core.net.gen.MeProfile
import com.ixnevel.merchant.core.net.gen.MeResponse
import com.ixnevel.merchant.core.net.gen.MeUpdatePreferencesRequest
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.MeRepository
import com.ixnevel.merchant.fake.FakeCall

/** Generated fake repository; every operation goes through [FakeCall]. */
class FakeMeRepository(private val call: FakeCall) : MeRepository {

  override suspend fun getMe(): ApiResult<MeResponse> = call.json(
    op = Operations.meGetMe,
    serializer = MeResponse.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = emptyMap(),
    headers = emptyMap(),
    body = null,
  )

  /**
   * Both options are independent. reveal goes into the query by its wire value and the step-up
   * token into the X-Step-Up-Token header, each only when non-null. With both null, the query and
   * header maps are empty.
   */
  override suspend fun getProfile(reveal: MeGetProfileReveal?, xStepUpToken: String?): ApiResult<MeProfile> = call.json(
    op = Operations.meGetProfile,
    serializer = MeProfile.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = buildMap { reveal?.let { put("reveal", listOf(it.wire)) } },
    headers = buildMap { xStepUpToken?.let { put("X-Step-Up-Token", it.toString()) } },
    body = null,
  )

  /**
   * Returns a MeContactChangeFlow rather than an updated profile. The request carries no path,
   * query or header values, only the encoded body.
   */
  override suspend fun startContactChange(body: MeContactChangeRequest): ApiResult<MeContactChangeFlow> = call.json(
    op = Operations.meStartContactChange,
    serializer = MeContactChangeFlow.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = emptyMap(),
    headers = emptyMap(),
  ) { apiJson.encodeToJsonElement(MeContactChangeRequest.serializer(), body) }

  /**
   * The reply is decoded as MePreferences, not as a full MeProfile or MeResponse.
   */
  override suspend fun updatePreferences(body: MeUpdatePreferencesRequest): ApiResult<MePreferences> = call.json(
    op = Operations.meUpdatePreferences,
    serializer = MePreferences.serializer(),
    idempotencyKey = null,
    path = emptyMap(),
    query = emptyMap(),
    headers = emptyMap(),
  ) { apiJson.encodeToJsonElement(MeUpdatePreferencesRequest.serializer(), body) }
}
