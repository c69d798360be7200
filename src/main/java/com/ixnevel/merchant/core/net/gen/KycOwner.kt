/*
 * Holds one owner's identity verification state as a kotlinx-serialized record exchanged with the
 * network layer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any property without a default is missing, while the three timestamp strings
 * become null when absent.
 */
@Serializable
data class KycOwner(
    val isApplicant: Boolean,
    val linkExpiresAt: String? = null,
    val linkSentAt: String? = null,
    val name: String,
    val ownerId: String,
    val role: KycOwnerRole,
    val sharePercent: Int,
    val status: KycOwnerStatus,
    val verifiedAt: String? = null,
)
