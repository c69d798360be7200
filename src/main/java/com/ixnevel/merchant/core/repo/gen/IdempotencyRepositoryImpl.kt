/*
 * Sends a merchant-outcome resolution for an idempotency key to IdempotencyApi. ApiCall.json wraps
 * the exchange with the operation descriptor and the IdempotencyOutcome serializer, so the caller
 * gets back an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.IdempotencyApi
import com.ixnevel.merchant.core.net.gen.IdempotencyOutcome
import com.ixnevel.merchant.core.net.gen.IdempotencyOutcomeRequest
import com.ixnevel.merchant.core.net.gen.Operations

class IdempotencyRepositoryImpl(
    private val api: IdempotencyApi,
    private val call: ApiCall,
) : IdempotencyRepository {

    override suspend fun resolveMerchantOutcome(idempotencyKey: String, body: IdempotencyOutcomeRequest): ApiResult<IdempotencyOutcome> =
        call.json(Operations.idempotencyResolveMerchantOutcome, IdempotencyOutcome.serializer(), null) {
            api.resolveMerchantOutcome(
                idempotencyKey = idempotencyKey,
                body = body,
            )
        }
}
