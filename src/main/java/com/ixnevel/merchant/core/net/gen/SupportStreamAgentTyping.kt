/*
 * Serializable support-stream frame telling whether a named agent is currently typing in one
 * conversation.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportStreamAgentTyping(
    val agentDisplayName: String,
    val conversationId: String,
    val type: String,
    val typing: Boolean,
) : SupportStreamFrame
