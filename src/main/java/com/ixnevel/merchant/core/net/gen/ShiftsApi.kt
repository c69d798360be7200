/*
 * Retrofit suspend endpoints to start a shift, read the current one, and close it; both POSTs send
 * a caller-supplied Idempotency-Key header.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Each call returns the raw Response with an untyped body, so non-2xx statuses don't throw;
 * callers check the status and parse the body themselves.
 */
interface ShiftsApi {
    /**
     * Close current shift
     *
     */
    @POST("v1/shifts/current/close")
    suspend fun closeCurrentShift(@Header("Idempotency-Key") idempotencyKey: String): Response<ResponseBody>

    /**
     * Returns the current shift
     *
     */
    @GET("v1/shifts/current")
    suspend fun getCurrentShift(): Response<ResponseBody>

    /**
     * Open a new shift
     *
     */
    @POST("v1/shifts")
    suspend fun startShift(@Header("Idempotency-Key") idempotencyKey: String): Response<ResponseBody>
}
