/*
 * Serves the rewards summary by forwarding one parameterless read to the shared `FakeCall`. It
 * sends no path, query or header values, no body and no idempotency key, and supplies the
 * `RewardsSummary` serializer for the response.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RewardsSummary
import com.ixnevel.merchant.core.repo.gen.RewardsRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake binding for `RewardsRepository` that routes every operation through [FakeCall].
class FakeRewardsRepository(private val call: FakeCall) : RewardsRepository {

    override suspend fun getSummary(): ApiResult<RewardsSummary> {
        val op = Operations.rewardsGetSummary
        return call.json(
            op = op,
            serializer = RewardsSummary.serializer(),
            idempotencyKey = null,
            path = emptyMap(),
            query = emptyMap(),
            headers = emptyMap(),
            body = null,
        )
    }

}
