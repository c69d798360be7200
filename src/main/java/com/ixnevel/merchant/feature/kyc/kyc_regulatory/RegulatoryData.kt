package com.ixnevel.merchant.feature.kyc.kyc_regulatory

import com.ixnevel.merchant.core.net.gen.KycOption
import com.ixnevel.merchant.core.net.gen.KycOwner

/** Data for the regulatory step. */
data class RegulatoryData(
    val fundSources: List<KycOption>,
    val taxResidency: List<KycOption>,
    val uboThresholdPercent: Int,
    val owners: List<KycOwner>,
    val ownersComplete: Boolean,
    val agreementVersion: String,
)
