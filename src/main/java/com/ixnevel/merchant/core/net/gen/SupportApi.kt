/*
 * Declares the Retrofit calls for support conversations and the support overview. Every call is a
 * suspend function that returns the raw Response<ResponseBody>, so callers check the status and
 * decode the body themselves. Calls on an existing conversation take its id in the path and the
 * X-Conversation-Token header.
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

interface SupportApi {
    /**
     * This call takes an Idempotency-Key header, as sendMessage does, and sends no conversation
     * token.
     */
    @POST("v1/support-conversations")
    suspend fun startConversation(@Header("Idempotency-Key") idempotencyKey: String,@Body body: SupportStartRequest,
    ): Response<ResponseBody>

    @GET("v1/support-conversations/{conversationId}")
    suspend fun getConversation(
        @Path("conversationId") conversationId: String,
        @Header("X-Conversation-Token") xConversationToken: String?,
    ): Response<ResponseBody>

    @POST("v1/support-conversations/{conversationId}/messages")
    suspend fun sendMessage(
        @Path("conversationId") conversationId: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Header("X-Conversation-Token") xConversationToken: String?,
        @Body body: SupportSendRequest,
    ): Response<ResponseBody>

    /**
     * Retrofit leaves a null limit out of the query, while cursor is always sent.
     */
    @GET("v1/support-conversations/{conversationId}/messages")
    suspend fun listMessages(
        @Path("conversationId") conversationId: String,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?,
        @Header("X-Conversation-Token") xConversationToken: String?,
    ): Response<ResponseBody>

    @POST("v1/support-conversations/{conversationId}/end")
    suspend fun endConversation(
        @Path("conversationId") conversationId: String,
        @Header("X-Conversation-Token") xConversationToken: String?,
    ): Response<ResponseBody>

    @GET("v1/support-conversations/{conversationId}/stream")
    suspend fun streamConversation(
        @Path("conversationId") conversationId: String,
        @Query("lastMessageId") lastMessageId: String?,
        @Header("X-Conversation-Token") xConversationToken: String?,
    ): Response<ResponseBody>

    /**
     * This call takes no conversation id or token, unlike the other calls.
     */
    @GET("v1/support-overview")
    suspend fun getOverview(): Response<ResponseBody>
}
