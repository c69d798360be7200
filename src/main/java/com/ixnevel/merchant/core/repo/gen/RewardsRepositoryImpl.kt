/*
 * Implements the rewards repository with one call that fetches the merchant rewards summary
 * through call.json. The call is tagged with Operations.rewardsGetSummary, and the body is decoded
 * with RewardsSummary's serializer.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RewardsApi
import com.ixnevel.merchant.core.net.gen.RewardsSummary

class RewardsRepositoryImpl(
    private val api: RewardsApi,
    private val call: ApiCall,
) : RewardsRepository {

    override suspend fun getSummary(): ApiResult<RewardsSummary>  = call.json(
        operationId = Operations.rewardsGetSummary,
        serializer = RewardsSummary.serializer(),
        null,
    ) {
        api.getSummary()
    }
}
