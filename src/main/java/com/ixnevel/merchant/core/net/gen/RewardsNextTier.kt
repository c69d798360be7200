/*
 * Serializable next rewards tier with threshold and remaining Money; progressBps may be omitted,
 * defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RewardsNextTier(
    val name: RewardsTier,
    val progressBps: Int? = null,
    val remaining: Money,
    val threshold: Money,
)
