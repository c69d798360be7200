/*
 * Retrofit endpoints returning raw, unparsed app configuration bodies, either tailored per request
 * or as a per-platform snapshot.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AppApi {
    /**
     * A null language leaves the language query parameter out of the request.
     */
    @GET("v1/app-config")
    suspend fun getConfig(
        @Query("platform") platform: String,
        @Query("appVersion") appVersion: String,
        @Query("language") language: String?,
    ): Response<ResponseBody>

    @GET("v1/app-config/snapshot")
    suspend fun getConfigSnapshot(
        @Query("platform") platform: String,
    ): Response<ResponseBody>
}
