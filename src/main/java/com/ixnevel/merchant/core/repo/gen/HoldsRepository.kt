/*
 * Declares the holds operations: fetch one hold, list holds a page at a time, and submit a
 * response to a hold, each returning an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HoldsDetailResponse
import com.ixnevel.merchant.core.net.gen.HoldsListHoldsScope
import com.ixnevel.merchant.core.net.gen.HoldsPage
import com.ixnevel.merchant.core.net.gen.HoldsResponseRequest
import com.ixnevel.merchant.core.net.gen.HoldsResponseResult

interface HoldsRepository {
    suspend fun getHold(holdId: String): ApiResult<HoldsDetailResponse>

    /**
     * Every filter defaults to null, so callers may leave out any of cursor, limit or scope.
     */
    suspend fun listHolds(cursor: String? = null, limit: Int? = null, scope: HoldsListHoldsScope? = null): ApiResult<HoldsPage>

    /**
     * Only this method takes an idempotency key; both reads take none.
     */
    suspend fun submitHoldResponse(holdId: String, idempotencyKey: String, body: HoldsResponseRequest): ApiResult<HoldsResponseResult>
}
