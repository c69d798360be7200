/*
 * Retrofit endpoints for refunds. Every call suspends and returns the raw Response, leaving status
 * checks and body decoding to the caller.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface RefundsApi {
    /**
     * Idempotency-Key must be non-null; a null step-up token leaves that header out, as Retrofit
     * skips null headers.
     */
    @POST("v1/payments/{paymentId}/refunds")
    suspend fun createRefund(
        @Path("paymentId") paymentId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Header("X-Step-Up-Token") xStepUpToken: String?,
        @Body body: RefundsCreateRequest,
    ): Response<ResponseBody>

    @GET("v1/refunds/{refundId}")
    suspend fun getRefund(
        @Path("refundId") refundId: String,
    ): Response<ResponseBody>

    /**
     * amountMinor is in minor units, e.g. 1050 for 10.50 in a two-decimal currency; a null
     * currency drops the parameter.
     */
    @GET("v1/payments/{paymentId}/refund-quote")
    suspend fun getRefundQuote(
        @Path("paymentId") paymentId: String,
        @Query("amountMinor") amountMinor: Long,
        @Query("currency") currency: String?,
    ): Response<ResponseBody>

    @GET("v1/refunds/{refundId}/receipt")
    suspend fun getRefundReceipt(
        @Path("refundId") refundId: String,
        @Query("format") format: String?,
        @Query("language") language: String?,
    ): Response<ResponseBody>

    /**
     * Every filter is optional and left out when null; each status entry becomes a repeated status
     * parameter, and cursor and limit page results.
     */
    @GET("v1/refunds")
    suspend fun listRefunds(
        @Query("status") status: List<String>?,
        @Query("paymentId") paymentId: String?,
        @Query("shopId") shopId: String?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>

    @POST("v1/refunds/{refundId}/resolve")
    suspend fun resolveRefund(
        @Path("refundId") refundId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>
}
