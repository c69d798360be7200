/*
 * Serializable payout-preferences snapshot holding the current speed, the threshold, an optional
 * pending change and next-change time, and two version fields.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferences(
    val configVersion: Int,
    val nextChangeAllowedAt: String? = null,
    val pendingChange: PayoutPreferencesPendingChange? = null,
    val speed: PayoutPreferencesCurrentSpeed,
    val threshold: PayoutPreferencesThreshold,
    val version: String,
)
