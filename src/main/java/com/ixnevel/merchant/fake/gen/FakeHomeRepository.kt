/*
 * Implements HomeRepository by routing the home-summary read through the shared FakeCall, with no
 * path values, headers, idempotency key or body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.repo.gen.HomeRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [HomeRepository], routed via the shared [FakeCall] helpers. */
class FakeHomeRepository(private val call: FakeCall) : HomeRepository {
    /**
     * The optional Language goes out as its wire string under lang, and when it is null the query
     * map stays empty.
     */
    override suspend fun getSummary(lang: Language?): ApiResult<HomeSummary> =
        call.json(
            Operations.homeGetSummary,
            HomeSummary.serializer(),
            null,
            path = emptyMap(),
            query = buildMap { lang?.let { put("lang", listOf(it.wire)) } },
            headers = emptyMap(),
            null,
        )
}
