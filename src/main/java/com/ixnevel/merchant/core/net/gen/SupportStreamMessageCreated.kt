/*
 * Carries one new support message as a SupportStreamFrame variant whose property names match its
 * field set in SupportStreamFrame.Serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportStreamMessageCreated(
    val conversationId: String,
    val from: SupportStreamMessageCreatedFrom,
    val lang: Language,
    val messageId: String,
    val sentAt: String,
    val text: String,
    val type: String,
) : SupportStreamFrame
