/*
 * Holds the referral summary decoded by kotlinx.serialization; no field has a default, so each
 * must be present, and the benefit uses its own enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReferralsSummary(
    val code: String,
    val earned: Money,
    val qualifyingPayments: Int,
    val referrals: List<ReferralsReferral>,
    val referredShopBenefit: ReferralsSummaryReferredShopBenefit,
    val rewardPerShop: Money,
    val shareUrl: String,
    val termsUrl: String
)
