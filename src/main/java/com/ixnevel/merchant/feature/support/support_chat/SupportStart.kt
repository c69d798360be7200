/*
 * Asks the graph's support client to start a conversation for a topic and an optional payment,
 * keeps a successful conversation in the graph's drafts, and returns the result either way.
 */
package com.ixnevel.merchant.feature.support.support_chat

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SupportConversationStarted
import com.ixnevel.merchant.core.net.gen.SupportStartRequest
import com.ixnevel.merchant.core.net.gen.SupportTopic
import com.ixnevel.merchant.di.AppGraph
import java.util.UUID

/**
 * Opens a support conversation under a fresh session id. On success the returned conversation is
 * cached in the graph's drafts so the chat screen can render it at once. The result is returned
 * (not swallowed) so a caller can surface a failure.
 */
suspend fun startSupportChat(
    graph: AppGraph,
    topic: SupportTopic = SupportTopic.General,
    paymentId: String? = null,
): ApiResult<SupportConversationStarted> {
    // Each call makes its own random session id, and the request language comes from
    // graph.apiLanguage, not from the caller.
    val result = graph.container.support.startConversation(
        idempotencyKey = UUID.randomUUID().toString(),
        body = SupportStartRequest(topic = topic, language = graph.apiLanguage, paymentId = paymentId),
    )
    if (result is ApiResult.Ok) {
        graph.drafts.put(result.value)
    }
    return result
}
