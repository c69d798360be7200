/*
 * Holds an applied payout threshold read from JSON: an amount in minor units decoded through
 * AmountMinorSerializer, a currency string, an effectiveAt string and an enabled flag.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesThresholdAppliedThreshold(
    @SerialName("amountMinor")
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,

    @SerialName("currency")
    @Serializable val currency: String,

    @SerialName("effectiveAt")
    @Serializable val effectiveAt: String,

    @SerialName("enabled")
    @Serializable val enabled: Boolean,
)
