package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RewardsSummary

/**
 * Repository for the `rewards` domain.
 */
interface RewardsRepository {
    /**
     * Merchant rewards summary.
     */
    suspend fun getSummary(): ApiResult<RewardsSummary>
}
