/*
 * Declares Retrofit calls to create, fetch and resolve voids, each returning the raw HTTP response
 * body for callers to read themselves. Creating and resolving carry a caller-supplied
 * Idempotency-Key header, while fetching takes only the void id.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every method is a suspend function, so calls must run inside a coroutine.
 */
public interface VoidsApi {
    /** Request a void of a payment. */
    @POST("v1/payments/{paymentId}/voids")
    public suspend fun createVoid(
        @Path("paymentId") paymentId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: VoidsCreateRequest,
    ): Response<ResponseBody>

    /** Get the Void. */
    @GET("v1/voids/{voidId}")
    public suspend fun getVoid(@Path("voidId") voidId: String): Response<ResponseBody>

    /** Resolve a void. */
    @POST("v1/voids/{voidId}/resolve")
    public suspend fun resolveVoid(
        @Path("voidId") voidId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>
}
