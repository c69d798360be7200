/*
 * Retrofit suspend calls to open, fetch and submit a recovery case; each returns the raw HTTP
 * response, leaving status checks and body parsing to the caller.
 */
package com.ixnevel.merchant.core.net.gen

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

public interface RecoveryApi {

    /**
     * The caller supplies the Idempotency-Key header value, as it does for submitCase.
     */
    @POST("v1/auth/recovery-cases")
    public suspend fun openCase(@Header("Idempotency-Key") idempotencyKey: String, @Body body: RecoveryOpenRequest): retrofit2.Response<okhttp3.ResponseBody>

    @GET("v1/auth/recovery-cases/{recoveryCaseId}")
    public suspend fun getCase(@Path("recoveryCaseId") recoveryCaseId: String): retrofit2.Response<okhttp3.ResponseBody>

    @POST("v1/auth/recovery-cases/{recoveryCaseId}/submit")
    public suspend fun submitCase(@Path("recoveryCaseId") recoveryCaseId: String, @Header("Idempotency-Key") idempotencyKey: String, @Body body: RecoverySubmitRequest): retrofit2.Response<okhttp3.ResponseBody>
}
