/*
 * Serializable payout hold: a reason enum plus an until value kept as an unparsed String.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthFlowCompletedPayoutHold(
    val reason: AuthFlowCompletedPayoutHoldReason,
    val until: String,
)
