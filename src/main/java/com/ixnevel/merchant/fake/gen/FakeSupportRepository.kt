/*
 * Stands in for the support chat API by turning each call into an operation, a reply serializer,
 * path parameters, query lists, headers and an optionally encoded body for FakeCall. Calls on an
 * existing conversation send its id as the "conversationId" path parameter. They also send the
 * optional conversation token as an X-Conversation-Token header, which is left out entirely when
 * the token is null. Starting a conversation and sending a message each carry an idempotency key,
 * both as a header and as a separate FakeCall argument.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.SupportConversation
import com.ixnevel.merchant.core.net.gen.SupportConversationEnded
import com.ixnevel.merchant.core.net.gen.SupportConversationStarted
import com.ixnevel.merchant.core.net.gen.SupportMessageList
import com.ixnevel.merchant.core.net.gen.SupportMessageSent
import com.ixnevel.merchant.core.net.gen.SupportOverview
import com.ixnevel.merchant.core.net.gen.SupportSendRequest
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportStreamFrame
import com.ixnevel.merchant.core.repo.gen.SupportRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [SupportRepository] that routes every operation through [FakeCall].
 */
class FakeSupportRepository(private val call: FakeCall) : SupportRepository {
    /**
     * When the token is null, the headers map is empty rather than holding a blank header.
     */
    override suspend fun endConversation(conversationId: String, xConversationToken: String?): ApiResult<SupportConversationEnded> =
        call.json(
            op = Operations.supportEndConversation,
            serializer = SupportConversationEnded.serializer(),
            path = mapOf("conversationId" to conversationId),
            headers = buildMap<String, String> {
                if (xConversationToken != null) put("X-Conversation-Token", xConversationToken)
            },
        )

    /**
     * Same path and header shape as endConversation, but it decodes the conversation itself.
     */
    override suspend fun getConversation(conversationId: String, xConversationToken: String?): ApiResult<SupportConversation> =
        call.json(
            op = Operations.supportGetConversation,
            serializer = SupportConversation.serializer(),
            path = mapOf("conversationId" to conversationId),
            headers = buildMap<String, String> {
                if (xConversationToken != null) put("X-Conversation-Token", xConversationToken)
            },
        )

    override suspend fun getOverview(): ApiResult<SupportOverview> =
        call.json(
            op = Operations.supportGetOverview,
            serializer = SupportOverview.serializer(),
        )

    /**
     * Paging values go into the query and the token into the headers. Each is added only when
     * non-null, for example cursor = null and limit = 50 gives the query "limit" -> ["50"].
     */
    override suspend fun listMessages(conversationId: String, cursor: String?, limit: Int?, xConversationToken: String?): ApiResult<SupportMessageList> =
        call.json(
            op = Operations.supportListMessages,
            serializer = SupportMessageList.serializer(),
            query = buildMap<String, List<String>> {
                if (cursor != null) put("cursor", listOf(cursor))
                if (limit != null) put("limit", listOf(limit.toString()))
            },
            path = mapOf("conversationId" to conversationId),
            headers = buildMap<String, String> {
                if (xConversationToken != null) put("X-Conversation-Token", xConversationToken)
            },
        )

    /**
     * The message body is encoded lazily through the lambda, like the other bodies in this class.
     */
    override suspend fun sendMessage(conversationId: String, idempotencyKey: String, body: SupportSendRequest, xConversationToken: String?): ApiResult<SupportMessageSent> =
        call.json(
            op = Operations.supportSendMessage,
            serializer = SupportMessageSent.serializer(),
            body = { apiJson.encodeToJsonElement(SupportSendRequest.serializer(), body) },
            path = mapOf("conversationId" to conversationId),
            headers = buildMap<String, String> {
                // The idempotency key is always added, ahead of the optional token, so this map is
                // never empty.
                put("Idempotency-Key", idempotencyKey)
                if (xConversationToken != null) put("X-Conversation-Token", xConversationToken)
            },
            idempotencyKey = idempotencyKey,
        )

    /**
     * This call has no conversation id and no token header, since the conversation does not exist
     * yet.
     */
    override suspend fun startConversation(idempotencyKey: String, body: SupportStartRequest): ApiResult<SupportConversationStarted> =
        call.json(
            op = Operations.supportStartConversation,
            serializer = SupportConversationStarted.serializer(),
            body = { apiJson.encodeToJsonElement(SupportStartRequest.serializer(), body) },
            headers = mapOf("Idempotency-Key" to idempotencyKey),
            idempotencyKey = idempotencyKey,
        )

    /**
     * This goes through call.json and decodes a single SupportStreamFrame per call. A null
     * lastMessageId gives an empty query map.
     */
    override suspend fun streamConversation(conversationId: String, lastMessageId: String?, xConversationToken: String?): ApiResult<SupportStreamFrame> =
        call.json(
            op = Operations.supportStreamConversation,
            serializer = SupportStreamFrame.serializer(),
            query = buildMap<String, List<String>> {
                if (lastMessageId != null) put("lastMessageId", listOf(lastMessageId))
            },
            path = mapOf("conversationId" to conversationId),
            headers = buildMap<String, String> {
                if (xConversationToken != null) put("X-Conversation-Token", xConversationToken)
            },
        )
}
