/*
 * Retrofit suspend endpoints for payout preferences; each returns the raw Response<ResponseBody>,
 * so callers check status and decode bodies themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PayoutPreferencesApi {

    /**
     * Both a step-up token and an Idempotency-Key header are mandatory here.
     */
    @POST("v1/payout-preferences/speed-changes")
    suspend fun createSpeedChange(@Header("Idempotency-Key") idempotencyKey: String,
        @Header("X-Step-Up-Token") xStepUpToken: String,
        @Body body: PayoutPreferencesSpeedChangeRequest,
    ): Response<ResponseBody>

    /**
     * Retrofit drops a null shopId from the query.
     */
    @GET("v1/payout-preferences")
    suspend fun getPayoutPreferences(@Query("shopId") shopId: String? = null,
    ): Response<ResponseBody>

    @GET("v1/payout-speeds")
    suspend fun listPayoutSpeeds(
    ): Response<ResponseBody>

    /**
     * If-Match makes the PUT conditional on the current entity tag.
     */
    @PUT("v1/payout-preferences/threshold")
    suspend fun updateThreshold(@Header("X-Step-Up-Token") xStepUpToken: String,
        @Header("If-Match") ifMatch: String,
        @Body body: PayoutPreferencesThresholdRequest,
    ): Response<ResponseBody>
}
