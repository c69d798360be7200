/*
 * Holds one clearing record decoded by kotlinx.serialization, with three Long amounts handled by
 * AmountMinorSerializer and timestamps kept as plain strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any is missing.
 */
@Serializable
data class BalancesClearing(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val cutoffAt: String,
    val effectiveRateBps: Int,
    @Serializable(with = AmountMinorSerializer::class) val feeMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val grossMinor: Long,
    val joinsAvailableAt: String,
    val paymentCount: Int,
)
