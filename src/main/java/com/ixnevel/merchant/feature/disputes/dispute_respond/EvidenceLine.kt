package com.ixnevel.merchant.feature.disputes.dispute_respond

import com.ixnevel.merchant.core.net.gen.DisputesEvidenceItem
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceRequirement

/** A requirement and the item filed against it, if any. */
data class EvidenceLine(
    val requirement: DisputesEvidenceRequirement,
    val item: DisputesEvidenceItem?,
)
