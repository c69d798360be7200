/*
 * Serializable support-stream frame reporting a conversation's new state and kind of change; agent
 * name and complaint reference default to null when absent from decoded input.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportStreamConversationUpdated(
    val agentDisplayName: String? = null,
    val change: SupportStreamConversationUpdatedChange,
    val conversationId: String,
    val linkedComplaintRef: String? = null,
    val state: SupportConversationState,
    val type: String,
) : SupportStreamFrame
