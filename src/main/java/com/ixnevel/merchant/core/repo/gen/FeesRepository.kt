/*
 * Declares the single fee-schedule read, whose shop id may be left out and then defaults to null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FeesView

/**
 * Repository contract for the fee endpoints.
 */
interface FeesRepository {
    suspend fun getFeeSchedule(shopId: String? = null): ApiResult<FeesView>
}
