/*
 * Holds the fields of an ended support conversation; the linked complaint and masked transcript
 * target fall back to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportConversationEnded(
    val endedAt: String,
    val linkedComplaint: SupportLinkedComplaint? = null,
    val state: SupportConversationEndedState,
    val transcriptSentToMasked: String? = null,
)
