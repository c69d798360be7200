/*
 * Holds an amount in minor units and a currency string; amountMinor goes through
 * AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class Money(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val currency: String,
)
