/*
 * Retrofit declarations for the payment-link endpoints under v1/payment-links: create, list,
 * fetch, cancel, remind and share. Every call is a suspend function returning the raw
 * Response<ResponseBody>, so status checks and body decoding happen in the caller. Each POST call
 * takes an Idempotency-Key header that the caller supplies.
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

interface PaymentLinksApi {
@POST("v1/payment-links")
suspend fun createPaymentLink(
    @Header("Idempotency-Key") idempotencyKey: String,
    @Body body: PaymentLinksCreateRequest
): Response<ResponseBody>

/**
 * Retrofit drops null query arguments, and each element of status becomes its own repeated status
 * parameter.
 */
@GET("v1/payment-links")
suspend fun listPaymentLinks(
    @Query("cursor") cursor: String?,
    @Query("limit") limit: Int?,
    @Query("status") status: List<String>?,
    @Query("from") from: String?,
    @Query("to") to: String?,
    @Query("shopId") shopId: String?,
    @Query("q") q: String?
): Response<ResponseBody>

@GET("v1/payment-links/{paymentLinkId}")
suspend fun getPaymentLink(
    @Path("paymentLinkId") paymentLinkId: String
): Response<ResponseBody>

@POST("v1/payment-links/{paymentLinkId}/cancel")
suspend fun cancelPaymentLink(
    @Path("paymentLinkId") paymentLinkId: String,
    @Header("Idempotency-Key") idempotencyKey: String,
    @Body body: PaymentLinksCancelRequest
): Response<ResponseBody>

/**
 * Reminders send no body, only the path id and the idempotency key.
 */
@POST("v1/payment-links/{paymentLinkId}/reminders")
suspend fun remindPaymentLink(
    @Path("paymentLinkId") paymentLinkId: String,
    @Header("Idempotency-Key") idempotencyKey: String
): Response<ResponseBody>

@POST("v1/payment-links/{paymentLinkId}/shares")
suspend fun sharePaymentLink(
    @Path("paymentLinkId") paymentLinkId: String,
    @Header("Idempotency-Key") idempotencyKey: String,
    @Body body: PaymentLinksShareRequest
): Response<ResponseBody>

}
