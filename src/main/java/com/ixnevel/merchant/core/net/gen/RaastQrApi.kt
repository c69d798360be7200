package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Raast QR endpoints for a payment.
 */
interface RaastQrApi {
    /** Issues a Raast QR code for the payment. */
    @POST("v1/payments/{paymentId}/raast-qr-codes")
    suspend fun issueQrCode(
        @Path("paymentId") paymentId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>

    /** Submits a Raast reference check for the payment. */
    @POST("v1/payments/{paymentId}/raast-reference-checks")
    suspend fun checkReference(
        @Path("paymentId") paymentId: String,
        @Body body: RaastQrCheckReferenceRequest,
    ): Response<ResponseBody>
}
