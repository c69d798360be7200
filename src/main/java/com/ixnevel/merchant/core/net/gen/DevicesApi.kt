/*
 * Declares the device-management HTTP calls as suspend functions for listing, reading, renaming,
 * signing out and deactivating devices, and for reporting push token, integrity and biometric
 * state. Every call returns the raw Response<ResponseBody>, so an HTTP error arrives as a status
 * code rather than an exception, and callers decode the body themselves.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit interface for the `/v1/devices` endpoints. */
interface DevicesApi {
    @POST("v1/devices/sign-out-others")
    suspend fun signOutOtherDevices(): Response<ResponseBody>
    /**
     * Each query parameter is nullable, and Retrofit leaves a null one out of the URL, so all four
     * filters are optional.
     */
    @GET("v1/devices")
    suspend fun listDevices(
        @Query("state") state: String?,
        @Query("shopId") shopId: String?,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
    ): Response<ResponseBody>
    @GET("v1/devices/{deviceId}")
    suspend fun getDevice(
        @Path("deviceId") deviceId: String,
    ): Response<ResponseBody>
    @PATCH("v1/devices/{deviceId}")
    suspend fun renameDevice(
        @Path("deviceId") deviceId: String,
        @Body body: DevicesRenameRequest,
    ): Response<ResponseBody>
    @POST("v1/devices/{deviceId}/sign-out")
    suspend fun signOutDevice(
        @Path("deviceId") deviceId: String,
    ): Response<ResponseBody>
    /**
     * Both headers are non-null, so a caller must have a step-up token and an idempotency key
     * before deactivating.
     */
    @POST("v1/devices/{deviceId}/deactivate")
    suspend fun deactivateDevice(
        @Path("deviceId") deviceId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Header("X-Step-Up-Token") xStepUpToken: String?,
    ): Response<ResponseBody>
    @PUT("v1/devices/current/push-token")
    suspend fun registerPushToken(
        @Body body: DevicesPushTokenRequest,
    ): Response<ResponseBody>
    @POST("v1/devices/integrity-checks")
    suspend fun reportIntegrityCheck(
        @Body body: DevicesIntegrityRequest,
    ): Response<ResponseBody>
    @PUT("v1/devices/current/biometric")
    suspend fun setBiometric(
        @Body body: DevicesBiometricRequest,
    ): Response<ResponseBody>
}
