package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Reversal details for a payment resolution.
 */
@Serializable
data class PaymentResolutionReversal(
    /** Instant a reversal failure was received, if any. */
    val failedAt: String? = null,
    /** Reported failure reason, if any. */
    val failureReason: String? = null,
    /** Reversal reference. */
    val reference: String,
    /** Instant the reversal was confirmed, if known. */
    val reversedAt: String? = null,
)
