/*
 * Implements FeesRepository by routing the fee-schedule read through the shared FakeCall, with no
 * path values, headers, idempotency key or body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FeesView
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.FeesRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [FeesRepository], routed via the shared [FakeCall] helpers. */
class FakeFeesRepository(private val call: FakeCall) : FeesRepository {
    /**
     * A null shopId sends no query parameters at all, and "s1" sends {"shopId": ["s1"]}.
     */
    override suspend fun getFeeSchedule(shopId: String?): ApiResult<FeesView> =
        call.json(
            Operations.feesGetFeeSchedule,
            FeesView.serializer(),
            null,
            path = emptyMap(),
            query = buildMap { shopId?.let { put("shopId", listOf(it)) } },
            headers = emptyMap(),
            null,
        )
}
