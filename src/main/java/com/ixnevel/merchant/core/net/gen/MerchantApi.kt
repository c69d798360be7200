/*
 * Retrofit declares three suspend calls against the business endpoint. Each returns the raw
 * Response<ResponseBody>, so callers check the status and parse the body themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Merchant business profile — read the business profile, update business identity and
 * connect the FBR integration.
 *
 * `PATCH` carries both `Idempotency-Key` and `If-Match` (optimistic-lock revision).
 * Paths are relative so they resolve against the configured base URL.
 */
interface MerchantApi {
    /**
     * The shop is chosen only by the shopId query parameter, for example v1/business?shopId=abc.
     */
    @GET("v1/business")
    suspend fun getBusinessProfile(@Query("shopId") shopId: String?): Response<ResponseBody>

    /**
     * The caller must supply both header values.
     */
    @PATCH("v1/business")
    suspend fun updateBusinessProfile(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Header("If-Match") ifMatch: String,
        @Body body: MerchantUpdateBusinessProfileRequest,
    ): Response<ResponseBody>

    /**
     * Unlike the update call, this sends no Idempotency-Key or If-Match header.
     */
    @POST("v1/business/fbr-integration")
    suspend fun connectFbrIntegration(
        @Body body: MerchantConnectFbrRequest,
    ): Response<ResponseBody>
}
