/*
 * Adapts the payout-preferences endpoints to the repository contract. Each method wraps its
 * Retrofit call in call.json, together with the operation's entry from Operations and the
 * serializer of the expected response type. Arguments go straight through to the api unchanged,
 * the caller gets back whatever ApiResult the ApiCall produces, and no state is kept between
 * calls. Only createSpeedChange also hands its idempotency key to ApiCall; the other methods pass
 * null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesApi
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeCreated
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedList
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdApplied
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdRequest

/**
 * Implementation backed by the Retrofit [PayoutPreferencesApi] and [ApiCall], which decodes the
 * response with the given serializer and returns an [ApiResult].
 */
class PayoutPreferencesRepositoryImpl(
    private val api: PayoutPreferencesApi,
    private val call: ApiCall,
) : PayoutPreferencesRepository {

    /**
     * The idempotency key goes both into the request and to call.json, so ApiCall sees it for this
     * operation. The step-up token and body are only forwarded to the api.
     */
    override suspend fun createSpeedChange(
        idempotencyKey: String,
        xStepUpToken: String,
        body: PayoutPreferencesSpeedChangeRequest,
    ): ApiResult<PayoutPreferencesSpeedChangeCreated> =
        call.json(Operations.payoutPreferencesCreateSpeedChange, PayoutPreferencesSpeedChangeCreated.serializer(), idempotencyKey = idempotencyKey) { api.createSpeedChange(idempotencyKey, xStepUpToken, body) }

    /**
     * A null shopId is passed to the api as is.
     */
    override suspend fun getPayoutPreferences(shopId: String?): ApiResult<PayoutPreferences> =
        call.json(Operations.payoutPreferencesGetPayoutPreferences, PayoutPreferences.serializer(), idempotencyKey = null) { api.getPayoutPreferences(shopId) }

    override suspend fun listPayoutSpeeds(): ApiResult<PayoutPreferencesSpeedList> =
        call.json(Operations.payoutPreferencesListPayoutSpeeds, PayoutPreferencesSpeedList.serializer(), idempotencyKey = null) { api.listPayoutSpeeds() }

    /**
     * Only the api receives ifMatch and the step-up token. ApiCall gets a null idempotency key for
     * this update.
     */
    override suspend fun updateThreshold(
        xStepUpToken: String,
        ifMatch: String,
        body: PayoutPreferencesThresholdRequest,
    ): ApiResult<PayoutPreferencesThresholdApplied> =
        call.json(Operations.payoutPreferencesUpdateThreshold, PayoutPreferencesThresholdApplied.serializer(), idempotencyKey = null) { api.updateThreshold(xStepUpToken, ifMatch, body) }
}
