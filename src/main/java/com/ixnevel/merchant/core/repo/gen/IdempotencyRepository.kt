/*
 * Declares one call that resolves an IdempotencyOutcome from an idempotency key and a request
 * body, wrapped in ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.IdempotencyOutcome
import com.ixnevel.merchant.core.net.gen.IdempotencyOutcomeRequest

interface IdempotencyRepository {
    suspend fun resolveMerchantOutcome(idempotencyKey: String, body: IdempotencyOutcomeRequest): ApiResult<IdempotencyOutcome>
}
