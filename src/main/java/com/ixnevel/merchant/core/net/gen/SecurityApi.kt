/*
 * Declares the Retrofit endpoints for account security: the overview, login methods, account
 * lockdowns and their unlocking, security alerts, and account activity. Every call is a suspend
 * function that returns the raw Response<ResponseBody>, so callers must check the status and
 * decode the body themselves. Unlocking uses two endpoints keyed by the same lockdownId.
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

interface SecurityApi {
    @GET("v1/me/security")
    suspend fun getOverview(
    ): Response<ResponseBody>

    @GET("v1/me/login-methods")
    suspend fun listLoginMethods(
    ): Response<ResponseBody>

    @POST("v1/me/login-methods")
    suspend fun connectLoginMethod(
        @Body body: SecurityConnectRequest,
    ): Response<ResponseBody>

    /**
     * The caller supplies the Idempotency-Key value, and a retry should reuse the same key so the
     * server can recognize a repeated lockdown request.
     */
    @POST("v1/account-lockdowns")
    suspend fun secureAccount(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: SecuritySecureRequest,
    ): Response<ResponseBody>

    @POST("v1/account-lockdowns/{lockdownId}/verify-unlock-code")
    suspend fun verifyUnlockCode(
        @Path("lockdownId") lockdownId: String,
        @Body body: SecurityUnlockCodeRequest,
    ): Response<ResponseBody>

    @POST("v1/account-lockdowns/{lockdownId}/unlock")
    suspend fun completeUnlock(
        @Path("lockdownId") lockdownId: String,
        @Body body: SecurityUnlockRequest,
    ): Response<ResponseBody>

    /**
     * Retrofit leaves out any query parameter whose argument is null, so every filter here is
     * optional.
     */
    @GET("v1/security-alerts")
    suspend fun listAlerts(
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
        @Query("acknowledged") acknowledged: Boolean?,
    ): Response<ResponseBody>

    @GET("v1/security-alerts/{alertId}")
    suspend fun getAlert(
        @Path("alertId") alertId: String,
    ): Response<ResponseBody>

    @POST("v1/security-alerts/{alertId}/acknowledge")
    suspend fun acknowledgeAlert(
        @Path("alertId") alertId: String,
    ): Response<ResponseBody>

    /**
     * Retrofit sends the kind list as one repeated kind parameter per element, and leaves it out
     * when the list is null.
     */
    @GET("v1/account-activity")
    suspend fun listAccountActivity(
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("actorUserId") actorUserId: String?,
        @Query("kind") kind: List<String>?,
    ): Response<ResponseBody>

}
