/*
 * Holds one payout threshold setting for kotlinx.serialization: an amount, a currency, an enabled
 * flag and minimum and maximum bounds.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The three minor-unit amounts go through AmountMinorSerializer instead of the default Long
 * encoding.
 */
@Serializable
data class PayoutPreferencesThreshold(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val currency: String,
    val enabled: Boolean,
    @Serializable(with = AmountMinorSerializer::class) val maxMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val minMinor: Long,
)
