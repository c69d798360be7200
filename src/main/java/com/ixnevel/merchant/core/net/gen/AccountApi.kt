package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Merchant account status and closure */
interface AccountApi {
    /** Account status */
    @GET("v1/account/status")
    suspend fun getStatus(): Response<ResponseBody>

    /** Closure checklist */
    @GET("v1/account/closure-checklist")
    suspend fun getClosureChecklist(): Response<ResponseBody>

    /** Start closure — step-up + Idempotency-Key */
    @POST("v1/account/closures")
    suspend fun startClosure(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Header("X-Step-Up-Token") xStepUpToken: String,
        @Body body: AccountStartClosureRequest,
    ): Response<ResponseBody>

    /** Get closure status */
    @GET("v1/account/closures/{closureId}")
    suspend fun getClosure(
        @Path("closureId") closureId: String,
    ): Response<ResponseBody>

    /** Cancel the closure */
    @POST("v1/account/closures/{closureId}/cancel")
    suspend fun cancelClosure(
        @Path("closureId") closureId: String,
    ): Response<ResponseBody>

    /** Confirm the closure */
    @POST("v1/account/closures/{closureId}/confirm")
    suspend fun confirmClosure(
        @Path("closureId") closureId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
    ): Response<ResponseBody>
}
