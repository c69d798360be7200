/*
 * Declares the early-release HTTP calls as Retrofit suspend functions: create one, fetch one by
 * id, and get a quote for a shop. Each returns the raw Response<ResponseBody>, so the caller
 * checks the status and decodes the body itself.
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

/** Early-release endpoints. */
interface EarlyReleaseApi {

    /**
     * Both header values are required non-null strings and are sent as given alongside the
     * serialized request body.
     */
    @POST("v1/early-releases")
    suspend fun createEarlyRelease(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Header("X-Step-Up-Token") xStepUpToken: String,
        @Body body: EarlyReleaseCreateRequest,
    ): Response<ResponseBody>

    @GET("v1/early-releases/{earlyReleaseId}")
    suspend fun getEarlyRelease(
        @Path("earlyReleaseId") earlyReleaseId: String,
    ): Response<ResponseBody>

    /**
     * The shopId is sent as a query parameter, as in v1/early-releases/quote?shopId=….
     */
    @GET("v1/early-releases/quote")
    suspend fun getEarlyReleaseQuote(
        @Query("shopId") shopId: String?,
    ): Response<ResponseBody>

}
