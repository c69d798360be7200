/*
 * Implements the reporting reads of `ReportsRepository` by translating each call into one
 * `FakeCall.json` request with the matching `Operations` entry and response serializer. None of
 * these operations sends a body, idempotency key or custom header. They differ only in what goes
 * into the path and query maps. Optional arguments are dropped from the query when null. List
 * arguments become multi-valued query entries. Whatever `ApiResult` the shared `call` returns is
 * passed straight back.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ReportsDaySummary
import com.ixnevel.merchant.core.net.gen.ReportsDocument
import com.ixnevel.merchant.core.net.gen.ReportsMethod
import com.ixnevel.merchant.core.net.gen.ReportsPeriod
import com.ixnevel.merchant.core.net.gen.ReportsReconciliationFilePage
import com.ixnevel.merchant.core.net.gen.ReportsSalesSummary
import com.ixnevel.merchant.core.net.gen.ReportsStatementPage
import com.ixnevel.merchant.core.repo.gen.ReportsRepository
import com.ixnevel.merchant.fake.FakeCall

// Fake binding for `ReportsRepository` that routes every operation through [FakeCall].
class FakeReportsRepository(private val call: FakeCall) : ReportsRepository {

    override suspend fun getDaySummary(businessDate: String, shopId: String?): ApiResult<ReportsDaySummary> {
        val op = Operations.reportsGetDaySummary
        return call.json(
            op = op,
            serializer = ReportsDaySummary.serializer(),
            idempotencyKey = null,
            path = mapOf("businessDate" to businessDate),
            query = buildMap { shopId?.let { put("shopId", listOf(it)) } },
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun getDaySummaryDocument(
        businessDate: String,
        shopId: String?,
        language: Language?,
    ): ApiResult<ReportsDocument> {
        val op = Operations.reportsGetDaySummaryDocument
        return call.json(
            op = op,
            serializer = ReportsDocument.serializer(),
            idempotencyKey = null,
            path = mapOf("businessDate" to businessDate),
            query = buildMap { shopId?.let { put("shopId", listOf(it)) }; language?.let { put("language", listOf(it.wire)) } },
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun getSalesSummary(
        period: ReportsPeriod,
        from: String?,
        to: String?,
        shopId: List<String>?,
        method: List<ReportsMethod>?,
    ): ApiResult<ReportsSalesSummary> {
        val op = Operations.reportsGetSalesSummary
        return call.json(
            op = op,
            serializer = ReportsSalesSummary.serializer(),
            idempotencyKey = null,
            path = emptyMap(),
            query = buildMap {
                // `period` is required, so it is always put, and put first. The other filters
                // follow only when they are non-null.
                put("period", listOf(period.wire))
                from?.let { put("from", listOf(it)) }
                to?.let { put("to", listOf(it)) }
                // Both lists become single keys with one value per element. For example, `shopId =
                // ["a", "b"]` gives `shopId=["a","b"]`, and two methods give two `wire` strings
                // under `method`. Calling `toString` on a `String` returns the id unchanged. An
                // empty list still adds its key, with no values.
                shopId?.let { put("shopId", it.map { v -> v.toString() }) }
                method?.let { put("method", it.map { v -> v.wire }) }
            },
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun listReconciliationFiles(
        cursor: String?,
        limit: Int?,
        from: String?,
        to: String?,
        shopId: String?,
    ): ApiResult<ReportsReconciliationFilePage> {
        val op = Operations.reportsListReconciliationFiles
        return call.json(
            op = op,
            serializer = ReportsReconciliationFilePage.serializer(),
            idempotencyKey = null,
            path = emptyMap(),
            query = buildMap {
                cursor?.let { put("cursor", listOf(it)) }
                // `limit` is written as a decimal string, so `50` becomes `["50"]`. Every key is
                // optional, so a call with all arguments null sends an empty query.
                limit?.let { put("limit", listOf(it.toString())) }
                from?.let { put("from", listOf(it)) }
                to?.let { put("to", listOf(it)) }
                shopId?.let { put("shopId", listOf(it)) }
            },
            headers = emptyMap(),
            body = null,
        )
    }

    override suspend fun listStatements(
        cursor: String?,
        limit: Int?,
        year: Int?,
        shopId: String?,
    ): ApiResult<ReportsStatementPage> {
        val op = Operations.reportsListStatements
        return call.json(
            op = op,
            serializer = ReportsStatementPage.serializer(),
            idempotencyKey = null,
            path = emptyMap(),
            query = buildMap {
                cursor?.let { put("cursor", listOf(it)) }
                limit?.let { put("limit", listOf(it.toString())) }
                // `year` is an `Int` converted with `toString`, so only its decimal digits are
                // sent. A null year omits the key rather than sending a default.
                year?.let { put("year", listOf(it.toString())) }
                shopId?.let { put("shopId", listOf(it)) }
            },
            headers = emptyMap(),
            body = null,
        )
    }

}
