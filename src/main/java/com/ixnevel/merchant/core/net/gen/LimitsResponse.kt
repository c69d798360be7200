/*
 * Holds a spending-limits payload decoded with kotlinx.serialization: currency, tier, daily and
 * monthly usage, and three amount caps in minor units.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing; the three amount fields
 * are decoded by AmountMinorSerializer instead of the plain Long serializer.
 */
@Serializable
public data class LimitsResponse(
    public val configVersion: Int,
    public val currency: String,
    public val daily: LimitsUsage,
    @Serializable(with = AmountMinorSerializer::class)
    public val maxSingleSettlementMinor: Long,
    public val monthly: LimitsMonthlyUsage,
    @Serializable(with = AmountMinorSerializer::class)
    public val perPaymentMaxMinor: Long,
    @Serializable(with = AmountMinorSerializer::class)
    public val pinRequiredAboveMinor: Long,
    public val tier: Int,
    public val tierLine: String,
    public val warning: Boolean,
)
