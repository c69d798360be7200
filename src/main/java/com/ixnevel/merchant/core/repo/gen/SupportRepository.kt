/*
 * Declares the support chat operations: start a conversation, then read, stream, page, send to and
 * end it by its id, plus a general overview. Only starting and sending take an idempotency key.
 * Every call on an existing conversation accepts an optional conversation token.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SupportConversation
import com.ixnevel.merchant.core.net.gen.SupportConversationEnded
import com.ixnevel.merchant.core.net.gen.SupportConversationStarted
import com.ixnevel.merchant.core.net.gen.SupportMessageList
import com.ixnevel.merchant.core.net.gen.SupportMessageSent
import com.ixnevel.merchant.core.net.gen.SupportOverview
import com.ixnevel.merchant.core.net.gen.SupportSendRequest
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportStreamFrame

interface SupportRepository {

    suspend fun startConversation(idempotencyKey: String, body: SupportStartRequest): ApiResult<SupportConversationStarted>

    suspend fun getConversation(conversationId: String, xConversationToken: String? = null): ApiResult<SupportConversation>

    suspend fun endConversation(conversationId: String, xConversationToken: String? = null): ApiResult<SupportConversationEnded>

    /**
     * lastMessageId and the token default to null, so callers can omit both.
     */
    suspend fun streamConversation(conversationId: String, lastMessageId: String? = null, xConversationToken: String? = null): ApiResult<SupportStreamFrame>

    /**
     * cursor and limit are both optional and default to null.
     */
    suspend fun listMessages(
        conversationId: String,
        cursor: String? = null,
        limit: Int? = null,
        xConversationToken: String? = null,
    ): ApiResult<SupportMessageList>

    suspend fun sendMessage(
        conversationId: String,
        idempotencyKey: String,
        body: SupportSendRequest,
        xConversationToken: String? = null,
    ): ApiResult<SupportMessageSent>

    /**
     * This is the only call with no argument, neither a conversation id nor a token.
     */
    suspend fun getOverview(): ApiResult<SupportOverview>
}
