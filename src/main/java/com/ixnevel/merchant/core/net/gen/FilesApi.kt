/*
 * Retrofit suspend calls to create a file upload and fetch a file by ID, each returning the raw
 * response body unparsed.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface FilesApi {

    /**
     * Callers supply the Idempotency-Key header value for each create request.
     */
    @POST("v1/files")
    suspend fun createUpload(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: FileCreateUploadRequest
    ): Response<ResponseBody>

    @GET("v1/files/{fileId}")
    suspend fun getFile(@Path("fileId") fileId: String): Response<ResponseBody>
}
