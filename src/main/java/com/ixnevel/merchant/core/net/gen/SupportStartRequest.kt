/*
 * Serializable request body in which lang and topic are required, while firstMessage and paymentId
 * default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SupportStartRequest(
    val firstMessage: String? = null,
    val lang: Language,
    val paymentId: String? = null,
    val topic: SupportTopic,
)
