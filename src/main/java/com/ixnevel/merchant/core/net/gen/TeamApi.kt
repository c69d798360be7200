/*
 * Declares the Retrofit calls for team members and invites. Every call suspends and returns the
 * raw Response<ResponseBody>, so checking the status and decoding JSON fall to the caller. Invites
 * are reached two ways: by token under v1/invites for lookup and acceptance, and by id under
 * v1/team-invites for cancel, resend and edit. Headers are not added automatically. Callers must
 * pass an Idempotency-Key to the calls that take one, and an X-Step-Up-Token to the calls that
 * need one.
 */
package com.ixnevel.merchant.core.net.gen

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TeamApi {
    @POST("v1/invites/{inviteToken}/accept")
    suspend fun acceptInvite(@Path("inviteToken") inviteToken: String, @Header("Idempotency-Key") idempotencyKey: String, @Body body: TeamAcceptInviteRequest): Response<ResponseBody>

    @POST("v1/team-invites/{inviteId}/cancel")
    suspend fun cancelInvite(@Path("inviteId") inviteId: String): Response<ResponseBody>

    @POST("v1/team-invites")
    suspend fun createInvite(@Header("Idempotency-Key") idempotencyKey: String, @Header("X-Step-Up-Token") xStepUpToken: String?, @Body body: TeamCreateInviteRequest): Response<ResponseBody>

    @GET("v1/team-invites/{inviteId}")
    suspend fun getInvite(@Path("inviteId") inviteId: String): Response<ResponseBody>

    @GET("v1/invites/{inviteToken}")
    suspend fun getInviteByToken(@Path("inviteToken") inviteToken: String): Response<ResponseBody>

    @GET("v1/team-members/{memberId}")
    suspend fun getMember(@Path("memberId") memberId: String): Response<ResponseBody>

    /**
     * Retrofit adds one include parameter for each list element and none for an empty list. A null
     * cursor or limit drops that parameter entirely. For example, include [a, b] with a null
     * cursor sends include=a&include=b and no cursor.
     */
    @GET("v1/team-members")
    suspend fun listMembers(@Query("shopId") shopId: String?, @Query("include") include: List<String>?, @Query("cursor") cursor: String?, @Query("limit") limit: Int?): Response<ResponseBody>

    @POST("v1/team-members/{memberId}/pause")
    suspend fun pauseMember(@Path("memberId") memberId: String): Response<ResponseBody>

    /**
     * Removal needs a step-up token but takes no idempotency key, unlike updateMember and
     * updateMemberLimits, which take both.
     */
    @DELETE("v1/team-members/{memberId}")
    suspend fun removeMember(@Path("memberId") memberId: String, @Header("X-Step-Up-Token") xStepUpToken: String?): Response<ResponseBody>

    @POST("v1/team-invites/{inviteId}/resend")
    suspend fun resendInvite(@Path("inviteId") inviteId: String, @Header("Idempotency-Key") idempotencyKey: String): Response<ResponseBody>

    @POST("v1/team-members/{memberId}/resume")
    suspend fun resumeMember(@Path("memberId") memberId: String): Response<ResponseBody>

    @PATCH("v1/team-invites/{inviteId}")
    suspend fun updateInvite(@Path("inviteId") inviteId: String, @Body body: TeamUpdateInviteRequest): Response<ResponseBody>

    @PATCH("v1/team-members/{memberId}")
    suspend fun updateMember(@Path("memberId") memberId: String, @Header("Idempotency-Key") idempotencyKey: String, @Header("X-Step-Up-Token") xStepUpToken: String?, @Body body: TeamUpdateMemberRequest): Response<ResponseBody>

    @PUT("v1/team-members/{memberId}/limits")
    suspend fun updateMemberLimits(@Path("memberId") memberId: String, @Header("Idempotency-Key") idempotencyKey: String, @Header("X-Step-Up-Token") xStepUpToken: String?, @Body body: TeamLimitsRequest): Response<ResponseBody>
}
