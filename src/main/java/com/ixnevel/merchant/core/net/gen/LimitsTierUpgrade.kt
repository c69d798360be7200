/*
 * Models one tier upgrade request decoded with kotlinx serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Missing optional fields decode to null, while status, targetTier and tierUpgradeId are required.
 */
@Serializable
data class LimitsTierUpgrade(
    val decidedAt: String? = null,
    val declinedReasonText: String? = null,
    val expectedBy: String? = null,
    val newLimits: LimitsNewLimits? = null,
    val status: LimitsTierUpgradeStatus,
    val targetTier: Int,
    val tierUpgradeId: String,
)
