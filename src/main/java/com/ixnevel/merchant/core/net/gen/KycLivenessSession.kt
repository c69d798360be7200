/*
 * Serializable liveness session with its id, expiry string, vendor token and tries left today.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycLivenessSession(
    val expiresAt: String,
    val sessionId: String,
    val triesLeftToday: Int,
    val vendorSessionToken: String,
)
