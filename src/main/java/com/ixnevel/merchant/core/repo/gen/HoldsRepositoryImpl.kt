/*
 * Implements HoldsRepository by running each HoldsApi request through ApiCall.json with its
 * Operations entry and the response model's serializer. The two reads pass a null key to ApiCall,
 * while the submission passes the caller's idempotency key.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HoldsApi
import com.ixnevel.merchant.core.net.gen.HoldsDetailResponse
import com.ixnevel.merchant.core.net.gen.HoldsListHoldsScope
import com.ixnevel.merchant.core.net.gen.HoldsPage
import com.ixnevel.merchant.core.net.gen.HoldsResponseRequest
import com.ixnevel.merchant.core.net.gen.HoldsResponseResult
import com.ixnevel.merchant.core.net.gen.Operations

class HoldsRepositoryImpl(private val api: HoldsApi, private val call: ApiCall) : HoldsRepository {
    /**
     * holdId goes to HoldsApi unchanged, and the read passes no idempotency key.
     */
    override suspend fun getHold(holdId: String): ApiResult<HoldsDetailResponse> =
        call.json(Operations.holdsGetHold, HoldsDetailResponse.serializer(), null) { api.getHold(holdId) }

    /**
     * scope is converted to its wire value only when present, so a null scope reaches HoldsApi as
     * null and no scope filter is sent.
     */
    override suspend fun listHolds(cursor: String?, limit: Int?, scope: HoldsListHoldsScope?): ApiResult<HoldsPage> =
        call.json(Operations.holdsListHolds, HoldsPage.serializer(), null) { api.listHolds(cursor, limit, scope?.wire) }

    // The idempotency key goes both to the call wrapper and to the request itself.
    override suspend fun submitHoldResponse(holdId: String, idempotencyKey: String, body: HoldsResponseRequest): ApiResult<HoldsResponseResult> =
        call.json(Operations.holdsSubmitHoldResponse, HoldsResponseResult.serializer(), idempotencyKey) { api.submitHoldResponse(holdId, idempotencyKey, body) }
}
