package com.ixnevel.merchant.feature.limits.tier_upgrade

import com.ixnevel.merchant.core.net.gen.LimitsResponse
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgrade
import com.ixnevel.merchant.core.net.gen.LimitsTierUpgradeStatus

/** Everything the tier upgrade screen needs. */
data class TierUpgradeContent(
    /** The agent's current limits. */
    val limits: LimitsResponse,
    /** The tier upgrade request, or null when there is none. */
    val upgrade: LimitsTierUpgrade?,
    /** The tier the agent wants. */
    val targetTier: Int,
    /** Requested daily limit in minor units, or null. */
    val targetDailyMinor: Long?,
    val sample: Boolean,
) {
    /** Documents are owed: no request yet, or the request needs or had its documents declined. */
    val wantsDocuments: Boolean get() =
        upgrade == null ||
            upgrade.status == LimitsTierUpgradeStatus.Docs ||
            upgrade.status == LimitsTierUpgradeStatus.Declined
}
