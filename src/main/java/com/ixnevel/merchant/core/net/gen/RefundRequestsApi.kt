/*
 * Declares Retrofit suspend endpoints to create, decline, fetch and list refund requests. Every
 * call returns the raw Response of ResponseBody, so the caller checks the status and decodes the
 * body itself.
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

public interface RefundRequestsApi {
    /**
     * The caller supplies the Idempotency-Key value, and Retrofit sends it unchanged as a request
     * header.
     */
    @POST("v1/payments/{paymentId}/refund-requests")
    public suspend fun createRefundRequest(
        @Path("paymentId") paymentId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: RefundRequestsCreateRequest,
    ): Response<ResponseBody>

    /**
     * Decline is addressed by refund request id, not payment id, and takes its own Idempotency-Key
     * and body.
     */
    @POST("v1/refund-requests/{refundRequestId}/decline")
    public suspend fun declineRefundRequest(
        @Path("refundRequestId") refundRequestId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: RefundRequestsDeclineRequest,
    ): Response<ResponseBody>

    @GET("v1/refund-requests/{refundRequestId}")
    public suspend fun getRefundRequest(@Path("refundRequestId") refundRequestId: String): Response<ResponseBody>

    @GET("v1/refund-requests")
    public suspend fun listRefundRequests(
        @Query("status") status: String?,
        @Query("mine") mine: Boolean?,
        @Query("shopId") shopId: String?,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>
}
