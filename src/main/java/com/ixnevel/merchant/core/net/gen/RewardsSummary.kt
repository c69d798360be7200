/*
 * Serializable rewards snapshot: point balance and Money value, current and optional next tier,
 * earn and spend rows, plus expiry details.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class RewardsSummary(
    val currency: String,
    val earn: List<RewardsEarnRow>,
    val expiryMonths: Int,
    val isSample: Boolean,
    val nextTier: RewardsNextTier?,
    val points: Int,
    val resetsOn: String,
    val spend: List<RewardsSpendRow>,
    val tier: RewardsTier,
    val value: Money
)
