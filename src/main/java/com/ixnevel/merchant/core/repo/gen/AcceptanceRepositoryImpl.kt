/*
 * Serves the acceptance lookup by passing ApiCall.json the operation identifier, the response
 * serializer and a block that makes the AcceptanceApi request.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceApi
import com.ixnevel.merchant.core.net.gen.AcceptanceContext
import com.ixnevel.merchant.core.net.gen.Operations

class AcceptanceRepositoryImpl(private val api: AcceptanceApi, private val call: ApiCall) : AcceptanceRepository {
    /**
     * Callers going through the interface get its default null terminalId. The idempotency key
     * argument is always null here.
     */
    override suspend fun getContext(terminalId: String?): ApiResult<AcceptanceContext> = call.json(Operations.acceptanceGetContext, AcceptanceContext.serializer(), null) { api.getContext(terminalId) }
}
