/*
 * Declares the Retrofit calls for shop limits: reading effective limits, creating and polling a
 * limit request, and requesting or reading a tier upgrade. Every call returns the raw
 * Response<ResponseBody>, so callers must check the status and decode the body themselves. Both
 * POST calls take an Idempotency-Key header that the caller supplies.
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
 * The relative paths resolve against the Retrofit instance's base URL, and every method suspends,
 * so it must be called from a coroutine. getCurrentTierUpgrade sends no shop id or any other
 * parameter.
 */
interface LimitsApi {

    /** Get effective limits for shop */
    @GET("v1/limits")
    suspend fun getLimits(
        @Query("shopId") shopId: String?,
    ): Response<ResponseBody>

    /** Request a limit increase (explicit limit request) */
    @POST("v1/limit-requests")
    suspend fun createLimitRequest(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: LimitsLimitRequestCreate,
    ): Response<ResponseBody>

    /** Poll a limit request for its current verdict */
    @GET("v1/limit-requests/{limitRequestId}")
    suspend fun getLimitRequest(
        @Path("limitRequestId") limitRequestId: String,
    ): Response<ResponseBody>

    /** Request a tier upgrade. Idempotent. */
    @POST("v1/tier-upgrades")
    suspend fun requestTierUpgrade(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: LimitsTierUpgradeRequest,
    ): Response<ResponseBody>

    /** Latest tier-upgrade request for the shop */
    @GET("v1/tier-upgrades/current")
    suspend fun getCurrentTierUpgrade(): Response<ResponseBody>

}
