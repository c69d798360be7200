/*
 * Declares the Retrofit endpoints to list, create, fetch and download exports. Every call returns
 * the raw Response<ResponseBody>, so the caller checks the status and decodes the body.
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

interface ExportsApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so both cursor and limit are
     * optional.
     */
    @GET("v1/exports")
    suspend fun listExports(@Query("cursor") cursor: String?, @Query("limit") limit: Int?): Response<ResponseBody>

    /**
     * The caller supplies the Idempotency-Key header value.
     */
    @POST("v1/exports")
    suspend fun createExport(@Header("Idempotency-Key") idempotencyKey: String, @Body body: ExportCreateRequest): Response<ResponseBody>

    @GET("v1/exports/{exportId}")
    suspend fun getExport(@Path("exportId") exportId: String): Response<ResponseBody>

    @GET("v1/exports/{exportId}/file")
    suspend fun downloadExport(@Path("exportId") exportId: String): Response<ResponseBody>
}
