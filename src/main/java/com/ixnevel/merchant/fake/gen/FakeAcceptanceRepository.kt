/*
 * Fetches the acceptance context by passing a fixed request description to the shared FakeCall and
 * returning its typed ApiResult.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceContext
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.AcceptanceRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake 'AcceptanceRepository' impl over FakeCall.
class FakeAcceptanceRepository(private val call: FakeCall) : AcceptanceRepository {
    /**
     * The terminalId key is added only when an id is given, so a null argument sends an empty
     * query. Each value goes in as a single-item list, the shape the query map takes.
     */
    override suspend fun getContext(terminalId: String?): ApiResult<AcceptanceContext> = call.json(
        op = Operations.acceptanceGetContext, serializer = AcceptanceContext.serializer(), idempotencyKey = null,
        query = buildMap { if (terminalId != null) put("terminalId", listOf(terminalId)) }, headers = emptyMap(), path = emptyMap(),
        body = null,
    )
}
