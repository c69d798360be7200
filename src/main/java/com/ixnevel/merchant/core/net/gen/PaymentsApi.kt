/*
 * Declares the Retrofit suspend endpoints for creating, reading, listing, cancelling and resolving
 * payments, and for starting and completing card attempts. Every call returns the raw
 * Response<ResponseBody>, so callers check the status and decode the body themselves. Each
 * state-changing POST requires an Idempotency-Key header. In listPayments every filter defaults to
 * null, which Retrofit leaves out of the query, and list filters repeat their key once per
 * element.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path.
 */
interface PaymentsApi {
    /**
     * Only creation also sends X-Config-Version, an integer header.
     */
    @POST("v1/payments")
    suspend fun createPayment(
        @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String,
        @retrofit2.http.Header("X-Config-Version") xConfigVersion: Int,
        @Body body: PaymentCreateRequest,
    ): Response<ResponseBody>

    /**
     * Retrofit URL-encodes paymentId into the path segment.
     */
    @GET("v1/payments/{paymentId}")
    suspend fun getPayment(
        @Path("paymentId") paymentId: String,
    ): Response<ResponseBody>

    /** Fetch payment list with search and filter parameters */
    @GET("v1/payments")
    suspend fun listPayments(
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("q") q: String? = null,
        @Query("period") period: String? = null,
        @Query("datePreset") datePreset: String? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("status") status: List<String>? = null,
        @Query("refundState") refundState: List<String>? = null,
        @Query("disputed") disputed: Boolean? = null,
        @Query("method") method: List<String>? = null,
        @Query("settlementState") settlementState: List<String>? = null,
        @Query("amountMinMinor") amountMinMinor: Long? = null,
        @Query("amountMaxMinor") amountMaxMinor: Long? = null,
        @Query("shopId") shopId: List<String>? = null,
        @Query("settlementId") settlementId: String? = null,
        @Query("payoutId") payoutId: String? = null,
        @Query("takenByUserId") takenByUserId: String? = null,
        @Query("includeRefunds") includeRefunds: Boolean? = null,
        @Query("refundableOnly") refundableOnly: Boolean? = null,
        @Query("captureState") captureState: String? = null,
        @Query("authExpiresWithin") authExpiresWithin: String? = null,
    ): Response<ResponseBody>

    /**
     * The body's reason may be null, but the path id and idempotency key are required.
     */
    @POST("v1/payments/{paymentId}/cancel")
    suspend fun cancelPayment(
        @Path("paymentId") paymentId: String,
        @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String,
        @Body body: PaymentsCancelRequest,
    ): Response<ResponseBody>

    /**
     * Has the same shape as cancel: id in the path, idempotency key header and a typed JSON body.
     */
    @POST("v1/payments/{paymentId}/resolve")
    suspend fun resolvePayment(
        @Path("paymentId") paymentId: String,
        @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String,
        @Body body: PaymentResolveRequest,
    ): Response<ResponseBody>

    /**
     * Creates a card attempt nested under an existing payment.
     */
    @POST("v1/payments/{paymentId}/card-attempts")
    suspend fun startCardAttempt(
        @Path("paymentId") paymentId: String,
        @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String,
        @Body body: PaymentsStartCardAttemptRequest,
    ): Response<ResponseBody>

    /**
     * Addresses the attempt by both the payment id and its own cardAttemptId.
     */
    @POST("v1/payments/{paymentId}/card-attempts/{cardAttemptId}/complete")
    suspend fun completeCardAttempt(
        @Path("paymentId") paymentId: String,
        @Path("cardAttemptId") cardAttemptId: String,
        @retrofit2.http.Header("Idempotency-Key") idempotencyKey: String,
        @Body body: PaymentsCompleteCardAttemptRequest,
    ): Response<ResponseBody>
}
