/*
 * Serializable payload pairing a conversation and language with a subject type and optional
 * references.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * A missing merchantRef or paymentRef decodes as null.
 */
@Serializable
public data class PublicSupportVerificationRequest(
    val conversationId: String,
    val lang: Language,
    val merchantRef: String? = null,
    val paymentRef: String? = null,
    val subjectType: PublicSupportSubjectType,
)
