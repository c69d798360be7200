/*
 * Serializable payout record carrying its identifier, retry schedule and current status together.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class PayoutsRetriedPayout(
    val payoutId: String,
    val retry: PayoutsRetriedPayoutRetry,
    val status: PayoutsStatus,
)
