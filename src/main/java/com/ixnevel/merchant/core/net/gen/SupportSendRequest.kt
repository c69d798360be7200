/*
 * Serializable support-message body in which only clientMessageId is required, while text and
 * attachmentFileIds default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportSendRequest(
    val attachmentFileIds: List<String>? = null,
    val clientMessageId: String,
    val text: String? = null,
)
