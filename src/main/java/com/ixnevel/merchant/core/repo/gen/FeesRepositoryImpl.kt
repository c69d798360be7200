/*
 * Forwards the fee-schedule read to the generated FeesApi through ApiCall, which is given a
 * FeesView serializer for the reply.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FeesApi
import com.ixnevel.merchant.core.net.gen.FeesView
import com.ixnevel.merchant.core.net.gen.Operations

/**
 * Implementation over the generated [FeesApi] +
 * [ApiCall].
 */
class FeesRepositoryImpl(private val api: FeesApi, private val call: ApiCall) : FeesRepository {

    /**
     * A null shopId passes straight through to the API, and the key argument to call.json is null.
     */
    override suspend fun getFeeSchedule(shopId: String?): ApiResult<FeesView> =
        call.json(Operations.feesGetFeeSchedule, FeesView.serializer(), null) { api.getFeeSchedule(shopId) }
}
