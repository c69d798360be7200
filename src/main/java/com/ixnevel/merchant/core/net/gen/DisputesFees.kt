/*
 * Carries a dispute's accepted and lost fee amounts in minor units, with their currency, both
 * amounts going through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class DisputesFees(
    @Serializable(with = AmountMinorSerializer::class)
    val acceptedFeeMinor: Long,
    val currency: String,
    @Serializable(with = AmountMinorSerializer::class)
    val lostFeeMinor: Long,
)
