/*
 * Declares suspend operations for reading limits, reading and requesting tier upgrades, and
 * creating and reading limit requests, each returning an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreate
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreated
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestEnvelope
import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeEnvelope
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeRequest

/**
 * Repository contract for limits, limit requests and tier upgrades. Every method returns
 * a typed `ApiResult`.
 */
interface LimitsRepository {
  /**
   * shopId defaults to null, so callers may ask for limits without naming a shop.
   */
  suspend fun getLimits(shopId: String? = null): ApiResult<LimitsResponse>
  suspend fun getCurrentTierUpgrade(): ApiResult<LimitsTierUpgradeEnvelope>
  /**
   * Both write operations take a caller-supplied idempotency key.
   */
  suspend fun requestTierUpgrade(
    idempotencyKey: String,
    body: LimitsTierUpgradeRequest,
  ): ApiResult<LimitsTierUpgradeEnvelope>
  /**
   * Returns LimitsLimitRequestCreated; the full request is read later by id through
   * getLimitRequest.
   */
  suspend fun createLimitRequest(
    idempotencyKey: String,
    body: LimitsLimitRequestCreate,
  ): ApiResult<LimitsLimitRequestCreated>
  suspend fun getLimitRequest(limitRequestId: String): ApiResult<LimitsLimitRequestEnvelope>
}
