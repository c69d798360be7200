/*
 * Implements MerchantRepository by sending each method through ApiCall.json with its Operations
 * entry, the serializer for the response type and an optional key. The matching MerchantApi call
 * is passed as a lambda, so ApiCall decides when it runs and produces the ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MerchantApi
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfileUpdated
import com.ixnevel.merchant.core.net.gen.MerchantConnectFbrRequest
import com.ixnevel.merchant.core.net.gen.MerchantFbrConnected
import com.ixnevel.merchant.core.net.gen.MerchantUpdateBusinessProfileRequest
import com.ixnevel.merchant.core.net.gen.Operations

class MerchantRepositoryImpl(private val api: MerchantApi, private val call: ApiCall) : MerchantRepository {
    override suspend fun connectFbrIntegration(body: MerchantConnectFbrRequest): ApiResult<MerchantFbrConnected> =
        call.json(Operations.merchantConnectFbrIntegration, MerchantFbrConnected.serializer(), null) { api.connectFbrIntegration(body) }
    override suspend fun getBusinessProfile(shopId: String?): ApiResult<MerchantBusinessProfile> =
        call.json(Operations.merchantGetBusinessProfile, MerchantBusinessProfile.serializer(), null) { api.getBusinessProfile(shopId) }
    /**
     * This is the only method here that passes a non-null third argument to call.json. It passes
     * the same idempotencyKey it forwards to the API, so both receive one value, while ifMatch
     * goes only to the API.
     */
    override suspend fun updateBusinessProfile(idempotencyKey: String, ifMatch: String, body: MerchantUpdateBusinessProfileRequest): ApiResult<MerchantBusinessProfileUpdated> =
        call.json(Operations.merchantUpdateBusinessProfile, MerchantBusinessProfileUpdated.serializer(), idempotencyKey) { api.updateBusinessProfile(idempotencyKey, ifMatch, body) }
}
