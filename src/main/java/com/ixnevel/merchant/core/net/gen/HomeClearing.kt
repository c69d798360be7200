/*
 * Holds a serializable clearing summary with a count, a cutoff time string and an integer fee
 * rate.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The three minor-unit amounts are encoded and decoded by AmountMinorSerializer, not by the
 * default Long handling.
 */
@Serializable
public data class HomeClearing(
    val count: Int,
    val cutoffAt: String,
    @Serializable(AmountMinorSerializer::class)
    val feeMinor: Long,
    val feeRateBps: Int,
    @Serializable(AmountMinorSerializer::class)
    val grossMinor: Long,
    @Serializable(AmountMinorSerializer::class)
    val netMinor: Long,
)
