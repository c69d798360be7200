package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** The payout created by an early release.
 *
 *  status: "processing" | "sent" | "completed" | "returned" | "unknown"  // includes 'unknown'
 */
@Serializable
data class EarlyReleasePayout(
    val bankReference: String,
    val eta: String,
    val payoutId: String,
    val status: EarlyReleasePayoutStatus,
    val type: EarlyReleasePayoutType,
)
