package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.ReportsDaySummary
import com.ixnevel.merchant.core.net.gen.ReportsDocument
import com.ixnevel.merchant.core.net.gen.ReportsMethod
import com.ixnevel.merchant.core.net.gen.ReportsPeriod
import com.ixnevel.merchant.core.net.gen.ReportsReconciliationFilePage
import com.ixnevel.merchant.core.net.gen.ReportsSalesSummary
import com.ixnevel.merchant.core.net.gen.ReportsStatementPage

/**
 * Typed interface for the reports operations (5 operations). Each method returns `ApiResult`, so
 * `when` on it is compiler-checked. Optional filters default to `null`, meaning "not sent".
 */
interface ReportsRepository {
    /**
     * The summary for one business day.
     *
     * @param businessDate Target business date.
     * @param shopId Filter to one shop.
     */
    suspend fun getDaySummary(businessDate: String, shopId: String? = null): ApiResult<ReportsDaySummary>

    /**
     * The day summary as a rendered document.
     *
     * @param businessDate Target business date.
     * @param shopId Filter to one shop.
     * @param language Render language for the document body.
     */
    suspend fun getDaySummaryDocument(businessDate: String, shopId: String? = null, language: Language? = null): ApiResult<ReportsDocument>

    /**
     * Sales totals grouped by period.
     *
     * @param period Grouping granularity.
     * @param from Range start.
     * @param to Range end.
     * @param shopId Filter to these shops.
     * @param method Filter to these payment methods.
     */
    suspend fun getSalesSummary(period: ReportsPeriod, from: String? = null, to: String? = null, shopId: List<String>? = null, method: List<ReportsMethod>? = null): ApiResult<ReportsSalesSummary>

    /**
     * One page of reconciliation files.
     *
     * @param cursor Page cursor.
     * @param limit Page size.
     * @param from Range start.
     * @param to Range end.
     * @param shopId Filter to one shop.
     */
    suspend fun listReconciliationFiles(cursor: String? = null, limit: Int? = null, from: String? = null, to: String? = null, shopId: String? = null): ApiResult<ReportsReconciliationFilePage>

    /**
     * One page of statements.
     *
     * @param cursor Page cursor.
     * @param limit Page size.
     * @param year Filter to one calendar year.
     * @param shopId Filter to one shop.
     */
    suspend fun listStatements(cursor: String? = null, limit: Int? = null, year: Int? = null, shopId: String? = null): ApiResult<ReportsStatementPage>
}
