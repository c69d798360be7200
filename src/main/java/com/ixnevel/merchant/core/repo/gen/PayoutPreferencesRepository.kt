/*
 * Declares suspending calls that read payout preferences, optionally for one shop, list payout
 * speeds, apply a threshold and request a speed change, each returning an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutPreferences
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeCreated
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedChangeRequest
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeedList
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdApplied
import com.ixnevel.merchant.core.net.gen.PayoutPreferencesThresholdRequest

/**
 * Contract for the **Payout Preferences** endpoint group.
 */
interface PayoutPreferencesRepository {
    suspend fun getPayoutPreferences(shopId: String? = null): ApiResult<PayoutPreferences>

    /**
     * Across these contracts, only updateThreshold requires ifMatch instead of defaulting it to
     * null. It also needs a step-up token but no idempotencyKey.
     */
    suspend fun updateThreshold(xStepUpToken: String, ifMatch: String, body: PayoutPreferencesThresholdRequest): ApiResult<PayoutPreferencesThresholdApplied>

    suspend fun listPayoutSpeeds(): ApiResult<PayoutPreferencesSpeedList>

    suspend fun createSpeedChange(idempotencyKey: String, xStepUpToken: String, body: PayoutPreferencesSpeedChangeRequest): ApiResult<PayoutPreferencesSpeedChangeCreated>
}
