/*
 * Serializable result with the verification id, channel used, attempts left and expiry as text.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Only destinationMasked may be absent, decoding as null.
 */
@Serializable
public data class PublicSupportVerificationStarted(
    val attemptsLeft: Int,
    val destinationMasked: String? = null,
    val expiresAt: String,
    val sentVia: PublicSupportChannel,
    val verificationId: String,
)
