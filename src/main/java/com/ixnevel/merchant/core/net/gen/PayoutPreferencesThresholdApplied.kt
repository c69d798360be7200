/*
 * Wraps one applied payout threshold value in a serializable container.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesThresholdApplied(
    val threshold: PayoutPreferencesThresholdAppliedThreshold,
)
