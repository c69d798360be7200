/*
 * Request body for a payout threshold: amount in minor units encoded by AmountMinorSerializer,
 * currency and enabled flag, with no effectiveAt field.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesThresholdRequest(
    @SerialName("amountMinor")
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,

    @SerialName("currency")
    @Serializable val currency: String,

    @SerialName("enabled")
    @Serializable val enabled: Boolean,
)
