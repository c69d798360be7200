/*
 * Serializable payout hold: an active flag, a reason, and start and end times kept as raw strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityPayoutHold(
    val active: Boolean,
    val endsAt: String,
    val reason: SecurityPayoutHoldReason,
    val startedAt: String,
)
