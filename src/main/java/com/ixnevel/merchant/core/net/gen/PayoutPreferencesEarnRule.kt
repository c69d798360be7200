/*
 * Kotlinx-serializable rule pairing monthsDone against monthsRequired with a dispute-rate cap.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesEarnRule(
    val maxDisputeRateBps: Int,
    val monthsDone: Int,
    val monthsRequired: Int,
)
