/*
 * Implements SupportRepository by routing every support call through ApiCall.json. Each call hands
 * json an operation descriptor from Operations, the serializer for the expected response type, an
 * idempotency key or null, and a lambda that performs the matching SupportApi request. The class
 * keeps no state beyond its two injected collaborators, so it imposes no order on calls.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.SupportApi
import com.ixnevel.merchant.core.net.gen.SupportConversation
import com.ixnevel.merchant.core.net.gen.SupportConversationEnded
import com.ixnevel.merchant.core.net.gen.SupportConversationStarted
import com.ixnevel.merchant.core.net.gen.SupportMessageList
import com.ixnevel.merchant.core.net.gen.SupportMessageSent
import com.ixnevel.merchant.core.net.gen.SupportOverview
import com.ixnevel.merchant.core.net.gen.SupportSendRequest
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportStreamFrame

internal class SupportRepositoryImpl(
    private val api: SupportApi,
    private val call: ApiCall,
) : SupportRepository {

    /**
     * Ends the conversation named by conversationId. The conversation token is forwarded
     * unchanged, and no idempotency key is passed.
     */
    override suspend fun endConversation(
        conversationId: String,
        xConversationToken: String?,
    ): ApiResult<SupportConversationEnded> = call.json(
        Operations.supportEndConversation,
        SupportConversationEnded.serializer(),
        null,
    ) {
        api.endConversation(conversationId, xConversationToken)
    }

    override suspend fun getConversation(
        conversationId: String,
        xConversationToken: String?,
    ): ApiResult<SupportConversation> = call.json(
        Operations.supportGetConversation,
        SupportConversation.serializer(),
        null,
    ) {
        api.getConversation(conversationId, xConversationToken)
    }

    /**
     * This is the only support call that takes no conversation token.
     */
    override suspend fun getOverview(): ApiResult<SupportOverview> =
        call.json(Operations.supportGetOverview, SupportOverview.serializer(), null) { api.getOverview() }

    override suspend fun listMessages(
        conversationId: String,
        cursor: String?,
        limit: Int?,
        xConversationToken: String?,
    ): ApiResult<SupportMessageList> = call.json(
        Operations.supportListMessages,
        SupportMessageList.serializer(),
        null,
    ) {
        // cursor and limit pass through as given, so null values reach SupportApi unchanged.
        api.listMessages(conversationId, cursor, limit, xConversationToken)
    }

    /**
     * Only this method and startConversation hand their idempotency key to call.json; the others
     * pass null.
     */
    override suspend fun sendMessage(
        conversationId: String,
        idempotencyKey: String,
        body: SupportSendRequest,
        xConversationToken: String?,
    ): ApiResult<SupportMessageSent> = call.json(
        Operations.supportSendMessage,
        SupportMessageSent.serializer(),
        idempotencyKey,
    ) {
        // The argument order here differs from this method's own signature, with the token placed
        // before body. Both keys are plain strings, so swapping idempotencyKey and
        // xConversationToken would still compile but would send each value in the other's place.
        api.sendMessage(conversationId, idempotencyKey, xConversationToken, body)
    }

    override suspend fun startConversation(
        idempotencyKey: String,
        body: SupportStartRequest,
    ): ApiResult<SupportConversationStarted> = call.json(
        Operations.supportStartConversation,
        SupportConversationStarted.serializer(),
        idempotencyKey,
    ) {
        api.startConversation(idempotencyKey, body)
    }

    /**
     * Each call decodes a single SupportStreamFrame. lastMessageId may be null and is passed
     * through as is.
     */
    override suspend fun streamConversation(
        conversationId: String,
        lastMessageId: String?,
        xConversationToken: String?,
    ): ApiResult<SupportStreamFrame> = call.json(
        Operations.supportStreamConversation,
        SupportStreamFrame.serializer(),
        null,
    ) {
        api.streamConversation(conversationId, lastMessageId, xConversationToken)
    }
}
