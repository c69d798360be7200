/*
 * Serializable request body in which language (wire key lang) and topic are required, while firstMessage and paymentId
 * default to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportStartRequest(
    val firstMessage: String? = null,
    @SerialName("lang") val language: Language,
    val paymentId: String? = null,
    val topic: SupportTopic,
)
