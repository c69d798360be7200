/*
 * Models a decoded support conversation with optional agent, payment context and linked complaint.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only conversationId and state must appear in JSON.
 */
@Serializable
data class SupportConversation(
  val agent: SupportConversationAgent? = null,
  val context: SupportChatPaymentContext? = null,
  val conversationId: String,
  val endedAt: String? = null,
  val linkedComplaint: SupportLinkedComplaint? = null,
  val state: SupportConversationState,
  val transcriptSentToMasked: String? = null,
)
