/*
 * Carries a payout retry's schedule, kept as a raw string without parsing.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutsDetailRetry(
    val scheduledFor: String,
)
