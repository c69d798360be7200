/*
 * Declares Retrofit suspend endpoints for payouts: one payout, its statement, a calendar range, a
 * filtered page of payouts, and the resolve and retry actions. Every call returns a raw
 * Response<ResponseBody>, so callers check the HTTP status and parse the body themselves. The two
 * POST actions send an Idempotency-Key header that the caller supplies.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In listPayouts, Retrofit leaves a nullable query argument out of the URL when it is null. It
 * sends the status list as one repeated status parameter for each element.
 */
interface PayoutsApi {

    /** Fetch detail for a single payout. */
    @GET("v1/payouts/{payoutId}")
    suspend fun getPayout(
        @Path("payoutId") payoutId: String,
    ): Response<ResponseBody>

    /** Fetch the payout calendar for a date range. */
    @GET("v1/payout-calendar")
    suspend fun getPayoutCalendar(
        @Query("from") from: String?,
        @Query("to") to: String?,
    ): Response<ResponseBody>

    /** Fetch a statement for the payout in the requested language. */
    @GET("v1/payouts/{payoutId}/statement")
    suspend fun getPayoutStatement(
        @Path("payoutId") payoutId: String,
        @Query("language") language: String?,
    ): Response<ResponseBody>

    /** List payouts with cursor pagination and filtering by status, type, and date range. */
    @GET("v1/payouts")
    suspend fun listPayouts(
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
        @Query("status") status: List<String>?,
        @Query("type") `type`: String?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("shopId") shopId: String?,
    ): Response<ResponseBody>

    /** Resolve a payout. Requires an Idempotency-Key. */
    @POST("v1/payouts/{payoutId}/resolve")
    suspend fun resolvePayout(
        @Path("payoutId") payoutId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>

    /** Retry a payout. Requires an Idempotency-Key. */
    @POST("v1/payouts/{payoutId}/retry")
    suspend fun retryPayout(
        @Path("payoutId") payoutId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>

}
