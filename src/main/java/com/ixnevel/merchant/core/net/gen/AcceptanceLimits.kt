/*
 * Carries acceptance limits as a serializable record: amounts and limits are Long minor units
 * serialized through AmountMinorSerializer, while currency, reset time and tier stay plain values.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The amount fields do not use the default Long encoding, and resetsAt stays a raw String that is
 * never parsed here.
 */
@Serializable
data class AcceptanceLimits(
    val currency: String,
    @Serializable(with = AmountMinorSerializer::class) val dailyLeftMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val dailyMaxMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val dailyUsedMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val minAmountMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val perPaymentMaxMinor: Long,
    val resetsAt: String,
    val tier: Int,
)
