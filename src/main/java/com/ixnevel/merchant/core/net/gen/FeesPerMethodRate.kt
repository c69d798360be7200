/*
 * Holds the fee terms for one payment method, a fixed amount plus a rate, for
 * kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * fixedAmountMinor and method use custom serializers instead of the generated defaults.
 */
@Serializable
data class FeesPerMethodRate(
    @Serializable(with = AmountMinorSerializer::class)
    val fixedAmountMinor: Long,
    val method: @Serializable(with = FeesMethod.Serializer::class) FeesMethod,
    val rateBps: Int
)
