/*
 * Declares the merchant business-profile and FBR operations as suspend functions. Each returns an
 * ApiResult of a typed response; only the shop filter may be null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfile
import com.ixnevel.merchant.core.net.gen.MerchantBusinessProfileUpdated
import com.ixnevel.merchant.core.net.gen.MerchantConnectFbrRequest
import com.ixnevel.merchant.core.net.gen.MerchantFbrConnected
import com.ixnevel.merchant.core.net.gen.MerchantUpdateBusinessProfileRequest

/**
 * When a caller omits shopId it gets null, and that default still applies through an
 * implementation, because Kotlin overrides inherit default argument values.
 */
interface MerchantRepository {
    /** Connect the organisation to FBR. */
    suspend fun connectFbrIntegration(body: MerchantConnectFbrRequest): ApiResult<MerchantFbrConnected>
    /** Get the business / profile block, optionally for one shop. */
    suspend fun getBusinessProfile(shopId: String? = null): ApiResult<MerchantBusinessProfile>
    /** Update business / profile (Idempotency-Key + If-Match). */
    suspend fun updateBusinessProfile(idempotencyKey: String, ifMatch: String, body: MerchantUpdateBusinessProfileRequest): ApiResult<MerchantBusinessProfileUpdated>
}
