/*
 * Serializable details for joining a KYC video call, including when they expire.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycVideoCallJoin(
    val expiresAt: String,
    val joinUrl: String,
    // Optional; null when absent from the payload.
    val roomToken: String? = null,
)
