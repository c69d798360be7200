package com.ixnevel.merchant.feature.kyc.kyc_tier

import com.ixnevel.merchant.core.net.gen.KycTierOption

/** Tiers on offer, whether the limits shown are unconfirmed sample values, and the preselected tier. */
data class TierChoices(
    val tiers: List<KycTierOption>,
    val limitsSample: Boolean,
    val firstChoice: Int?,
    val stepsTotal: Int?,
)
