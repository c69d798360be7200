/*
 * Bundles what the chat screen shows once loaded: the conversation, its messages, whether the
 * agent is typing, and the wait the server estimated when this chat was started here.
 */
package com.ixnevel.merchant.feature.support.support_chat

import com.ixnevel.merchant.core.net.gen.SupportConversation
import com.ixnevel.merchant.core.net.gen.SupportMessage

/** A loaded chat. [initialEta] is in seconds and null on any visit but the one that started it. */
data class ChatView(
    val conversation: SupportConversation,
    val messages: List<SupportMessage>,
    val agentTyping: Boolean,
    val initialEta: Int?,
)
