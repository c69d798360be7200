/*
 * Implements HomeRepository with a single HomeApi request, run through ApiCall.json under
 * Operations.homeGetSummary with no idempotency key.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.HomeApi
import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations

class HomeRepositoryImpl(private val api: HomeApi, private val call: ApiCall) : HomeRepository {
    /**
     * A null lang is forwarded as null rather than replaced by a default language.
     */
    override suspend fun getSummary(lang: Language?): ApiResult<HomeSummary> =
        call.json(Operations.homeGetSummary, HomeSummary.serializer(), null) { api.getSummary(lang?.wire) }
}
