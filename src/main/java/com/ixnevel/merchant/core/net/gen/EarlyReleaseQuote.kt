/*
 * Carries an early-release quote as a kotlinx.serialization data class, where every Minor-suffixed
 * money field is encoded and decoded through AmountMinorSerializer instead of the default Long
 * handling.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Only heldCarryMinor has a default, so decoding input without that key leaves it null; every
 * other property is required, and a missing key makes decoding fail.
 */
@Serializable
data class EarlyReleaseQuote(
    val configVersion: Int,
    val currency: String,
    val destinationMask: String,
    val eta: String,
    val executor: EarlyReleaseExecutor,
    val expiresAt: String,
    @Serializable(AmountMinorSerializer::class) val extraFeeMinor: Long,
    val extraFeeRateBps: Int,
    @Serializable(AmountMinorSerializer::class) val feeChargedMinor: Long,
    @Serializable(AmountMinorSerializer::class) val heldCarryMinor: Long? = null,
    @Serializable(AmountMinorSerializer::class) val netMinor: Long,
    val quoteId: String,
    @Serializable(AmountMinorSerializer::class) val salesGrossMinor: Long,
    val totalFeeRateBps: Int,
)
