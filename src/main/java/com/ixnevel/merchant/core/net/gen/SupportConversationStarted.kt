/*
 * Models the reply sent when a support conversation starts, read and written through
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when decoding, while a missing context or
 * conversationToken becomes null.
 */
@Serializable
data class SupportConversationStarted(
    val context: SupportChatPaymentContext? = null,
    val conversationId: String,
    val conversationToken: String? = null,
    val estimatedWaitSeconds: Int,
    val state: SupportConversationStartedState,
)
