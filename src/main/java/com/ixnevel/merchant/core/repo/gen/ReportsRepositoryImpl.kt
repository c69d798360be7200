/*
 * Implements the reports repository by wrapping each ReportsApi call in call.json, paired with one
 * Operations entry and the serializer for its response type. Typed enum arguments are turned into
 * their wire strings before the request is made. The class holds no state beyond its two injected
 * collaborators, so its methods may be called in any order.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ReportsApi
import com.ixnevel.merchant.core.net.gen.ReportsDaySummary
import com.ixnevel.merchant.core.net.gen.ReportsDocument
import com.ixnevel.merchant.core.net.gen.ReportsMethod
import com.ixnevel.merchant.core.net.gen.ReportsPeriod
import com.ixnevel.merchant.core.net.gen.ReportsReconciliationFilePage
import com.ixnevel.merchant.core.net.gen.ReportsSalesSummary
import com.ixnevel.merchant.core.net.gen.ReportsStatementPage

/**
 * Repository for the `reports` domain.
 *
 * Depends on [ReportsApi] (Retrofit interface) and [ApiCall] (turns
 * wire calls into `ApiResult<T>`, decoding the body with the given
 * serializer).
 */
class ReportsRepositoryImpl(
    private val api: ReportsApi,
    private val call: ApiCall,
) : ReportsRepository {

    /**
     * Every filter is nullable and is forwarded by name with no defaults or checks; no range check
     * on from and to is done here.
     */
    override suspend fun listReconciliationFiles(
        cursor: String?,
        limit: Int?,
        from: String?,
        to: String?,
        shopId: String?,
    ): ApiResult<ReportsReconciliationFilePage>  = call.json(
        operationId = Operations.reportsListReconciliationFiles,
        serializer = ReportsReconciliationFilePage.serializer(),
        null,
    ) {
        api.listReconciliationFiles(cursor = cursor, limit = limit, from = from, to = to, shopId = shopId)
    }

    /**
     * The filters work as in listReconciliationFiles, but a single year takes the place of the
     * from and to range.
     */
    override suspend fun listStatements(
        cursor: String?,
        limit: Int?,
        year: Int?,
        shopId: String?,
    ): ApiResult<ReportsStatementPage>  = call.json(
        operationId = Operations.reportsListStatements,
        serializer = ReportsStatementPage.serializer(),
        null,
    ) {
        api.listStatements(cursor = cursor, limit = limit, year = year, shopId = shopId)
    }

    /**
     * Both arguments are required, so each call fetches the summary for one shop on one business
     * date.
     */
    override suspend fun getDaySummary(
        businessDate: String,
        shopId: String?,
    ): ApiResult<ReportsDaySummary>  = call.json(
        operationId = Operations.reportsGetDaySummary,
        serializer = ReportsDaySummary.serializer(),
        null,
    ) {
        api.getDaySummary(businessDate = businessDate, shopId = shopId)
    }

    override suspend fun getDaySummaryDocument(
        businessDate: String,
        shopId: String?,
        language: Language?,
    ): ApiResult<ReportsDocument>  = call.json(
        operationId = Operations.reportsGetDaySummaryDocument,
        serializer = ReportsDocument.serializer(),
        null,
    ) {
        // The language wire value is read only when language is non-null; a null language is
        // passed through as null.
        api.getDaySummaryDocument(businessDate = businessDate, shopId = shopId, language = language?.wire)
    }

    /**
     * Here the period, the range and the shop list are all required, and one call can cover
     * several shops.
     */
    override suspend fun getSalesSummary(
        period: ReportsPeriod,
        from: String?,
        to: String?,
        shopId: List<String>?,
        method: List<ReportsMethod>?,
    ): ApiResult<ReportsSalesSummary>  = call.json(
        operationId = Operations.reportsGetSalesSummary,
        serializer = ReportsSalesSummary.serializer(),
        null,
    ) {
        // method is mapped one element at a time, so two ReportsMethod values become two wire
        // strings, while null stays null rather than becoming an empty list.
        api.getSalesSummary(period = period.wire, from = from, to = to, shopId = shopId, method = method?.map { it.wire })
    }
}
