/*
 * Immutable state for the tier confirmation step: an optional payout speed, config version,
 * optional change-allowed value, and interval and sample flags.
 */
package com.ixnevel.merchant.feature.settlements.stl_tier_confirm

import com.ixnevel.merchant.core.net.gen.PayoutPreferencesSpeed

data class TierBoard(
    val speed: PayoutPreferencesSpeed?,
    val configVersion: Int,
    val changeAllowedFrom: String?,
    val startsAtCutoff: Boolean,
    val minIntervalMonths: Int?,
    val minIntervalSample: Boolean,
    val tiersSample: Boolean,
)
