/*
 * Declares Retrofit endpoints for day summaries, day-summary documents, sales summaries,
 * reconciliation files and statements. Every call suspends and returns Response<ResponseBody>, so
 * the body comes back unparsed and non-2xx statuses are returned rather than thrown. Path
 * parameters fill the URL template, and query parameters become query pairs.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A null query value, such as a null limit or year, is left out of the URL by Retrofit. A list
 * value repeats its key once per element, so shopId ["a","b"] becomes shopId=a&shopId=b.
 */
interface ReportsApi {
  /** Get the day summary for a business date. */
  @GET("v1/reports/day-summaries/{businessDate}")
  suspend fun getDaySummary(
    @Path("businessDate") businessDate: String,
    @Query("shopId") shopId: String?,
  ): Response<ResponseBody>

  /** Download a day-summary document in the given language. */
  @GET("v1/reports/day-summaries/{businessDate}/document")
  suspend fun getDaySummaryDocument(
    @Path("businessDate") businessDate: String,
    @Query("shopId") shopId: String?,
    @Query("language") language: String?,
  ): Response<ResponseBody>

  /** Get the sales summary for a period. */
  @GET("v1/reports/sales-summary")
  suspend fun getSalesSummary(
    @Query("period") period: String,
    @Query("from") from: String?,
    @Query("to") to: String?,
    @Query("shopId") shopId: List<String>?,
    @Query("method") method: List<String>?,
  ): Response<ResponseBody>

  /** List reconciliation files. */
  @GET("v1/reconciliation-files")
  suspend fun listReconciliationFiles(
    @Query("cursor") cursor: String?,
    @Query("limit") limit: Int?,
    @Query("from") from: String?,
    @Query("to") to: String?,
    @Query("shopId") shopId: String?,
  ): Response<ResponseBody>

  /** List statements. */
  @GET("v1/statements")
  suspend fun listStatements(
    @Query("cursor") cursor: String?,
    @Query("limit") limit: Int?,
    @Query("year") year: Int?,
    @Query("shopId") shopId: String?,
  ): Response<ResponseBody>
}
