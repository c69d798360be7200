/*
 * Exposes the limits endpoints by sending each LimitsApi request through the shared ApiCall.json,
 * paired with its Operations entry and the serializer for its response. The class holds only the
 * two injected collaborators and keeps no state between calls, so the methods are independent and
 * can be called in any order.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.gen.LimitsApi
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreate
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreated
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestEnvelope
import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeEnvelope
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeRequest
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * Limits. Thin `ApiCall` wrapper around [LimitsApi]; each call is run
 * through [ApiCall.json] with its operation and response serializer.
 */
class LimitsRepositoryImpl(
    private val api: LimitsApi,
    private val call: ApiCall,
) : LimitsRepository {

    override suspend fun getLimits(shopId: String?) =
        call.json(Operations.limitsGetLimits, LimitsResponse.serializer()) {
            api.getLimits(shopId)
        }

    /**
     * The same idempotencyKey goes both to call.json and into the API request, so the wrapper and
     * the request always carry one matching key.
     */
    override suspend fun requestTierUpgrade(
        idempotencyKey: String,
        body: LimitsTierUpgradeRequest,
    ) = call.json(
        Operations.limitsRequestTierUpgrade,
        LimitsTierUpgradeEnvelope.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.requestTierUpgrade(idempotencyKey, body) }

    /**
     * Takes no shop or request id, and its response decodes into the same envelope type that
     * requestTierUpgrade returns.
     */
    override suspend fun getCurrentTierUpgrade() =
        call.json(Operations.limitsGetCurrentTierUpgrade, LimitsTierUpgradeEnvelope.serializer()) {
            api.getCurrentTierUpgrade()
        }

    /**
     * As with requestTierUpgrade, one idempotencyKey is handed to both call.json and the API
     * request.
     */
    override suspend fun createLimitRequest(
        idempotencyKey: String,
        body: LimitsLimitRequestCreate,
    ) = call.json(
        Operations.limitsCreateLimitRequest,
        LimitsLimitRequestCreated.serializer(),
        idempotencyKey = idempotencyKey,
    ) { api.createLimitRequest(idempotencyKey, body) }

    /**
     * Decodes into LimitsLimitRequestEnvelope, not the LimitsLimitRequestCreated type that
     * createLimitRequest returns.
     */
    override suspend fun getLimitRequest(limitRequestId: String) =
        call.json(Operations.limitsGetLimitRequest, LimitsLimitRequestEnvelope.serializer()) {
            api.getLimitRequest(limitRequestId)
        }
}
