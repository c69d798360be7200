/*
 * Retrofit interface for creating, listing, fetching, escalating and closing complaints. Every
 * call is a suspend function returning the raw Response<ResponseBody>, so callers check the status
 * and decode the body themselves.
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

interface ComplaintsApi {

    @POST("v1/complaints/{complaintId}/close")
    suspend fun closeComplaint(
        @Path("complaintId") complaintId: String,
    ): Response<ResponseBody>

    /**
     * Create and escalate take a caller-supplied Idempotency-Key header, but close does not.
     */
    @POST("v1/complaints")
    suspend fun createComplaint(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ComplaintsCreateRequest,
    ): Response<ResponseBody>

    @POST("v1/complaints/{complaintId}/escalate")
    suspend fun escalateComplaint(
        @Path("complaintId") complaintId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: ComplaintsEscalateRequest,
    ): Response<ResponseBody>

    @GET("v1/complaints/{complaintId}")
    suspend fun getComplaint(
        @Path("complaintId") complaintId: String,
    ): Response<ResponseBody>

    /**
     * Retrofit drops any null query argument from the URL, so each of the four filters is
     * optional.
     */
    @GET("v1/complaints")
    suspend fun listComplaints(
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
        @Query("state") state: String?,
        @Query("complaintRef") complaintRef: String?,
    ): Response<ResponseBody>

}
