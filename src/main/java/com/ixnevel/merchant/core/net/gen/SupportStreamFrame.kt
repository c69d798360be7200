/*
 * Serializes a support-stream frame, a sealed interface over three variants (new message,
 * conversation update, agent typing), through OneOfSerializer fed with each variant's serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.OneOfSerializer

import kotlinx.serialization.Serializable

@Serializable(with = SupportStreamFrame.Serializer::class)
sealed interface SupportStreamFrame {
    /** Each variant is paired with the set of its field names. */
    object Serializer : OneOfSerializer<SupportStreamFrame>(
        SupportStreamFrame::class,
        listOf(
            SupportStreamMessageCreated.serializer() to setOf(
                "conversationId",
                "from",
                "lang",
                "messageId",
                "sentAt",
                "text",
                "type",
            ),
            SupportStreamConversationUpdated.serializer() to setOf(
                "change",
                "conversationId",
                "state",
                "type",
            ),
            SupportStreamAgentTyping.serializer() to setOf(
                "agentDisplayName",
                "conversationId",
                "type",
                "typing",
            ),
        ),
    )
}
