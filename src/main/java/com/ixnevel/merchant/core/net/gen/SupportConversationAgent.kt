/*
 * Holds the serializable agent displayName nested within a support conversation.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportConversationAgent(val displayName: String)
