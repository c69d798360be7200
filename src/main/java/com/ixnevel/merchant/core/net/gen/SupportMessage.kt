package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** SupportMessage — kotlinx.serialization DTO. */
@Serializable
data class SupportMessage(
    val attachmentFileIds: List<String>? = null,
    val clientMessageId: String? = null,
    val from: SupportMessageFrom,
    val lang: Language,
    val messageId: String,
    val sentAt: String,
    val text: String,
)
