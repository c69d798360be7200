/*
 * Deserializable list of payout speeds, with their release setting and config version.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesSpeedList(
    val changeAllowedFrom: String? = null,
    val configVersion: Int,
    val release: PayoutPreferencesRelease,
    val speeds: List<PayoutPreferencesSpeed>
)
