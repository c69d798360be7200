/*
 * Retrofit endpoints for a payment's receipt: the document, its PDF (answered by a redirect) and
 * sending it to the customer. Every call returns the raw Response<ResponseBody>, leaving status
 * checks and decoding to ApiCall.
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

/**
 * Retrofit leaves a null kind, cardAttemptId or lang out of the query string.
 */
interface ReceiptsApi {
    /** GET /payments/{paymentId}/receipt/file. */
    @GET("v1/payments/{paymentId}/receipt/file")
    suspend fun downloadReceiptPdf(
        @Path("paymentId") paymentId: String,
        @Query("kind") kind: String?,
        @Query("cardAttemptId") cardAttemptId: String?,
        @Query("lang") lang: String?,
    ): Response<ResponseBody>

    /** GET /payments/{paymentId}/receipt. */
    @GET("v1/payments/{paymentId}/receipt")
    suspend fun getReceipt(
        @Path("paymentId") paymentId: String,
        @Query("kind") kind: String?,
        @Query("cardAttemptId") cardAttemptId: String?,
        @Query("lang") lang: String?,
    ): Response<ResponseBody>

    /** POST /payments/{paymentId}/receipt/send. */
    @POST("v1/payments/{paymentId}/receipt/send")
    suspend fun sendReceipt(
        @Path("paymentId") paymentId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ReceiptsSendRequest,
    ): Response<ResponseBody>
}
