/*
 * Holds one shop's daily report summary for kotlinx.serialization, keeping money fields as Long
 * minor units via AmountMinorSerializer and decoding state through ReportsDayState.Serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * No constructor parameter has a default, so decoding fails when any field is absent.
 */
@Serializable
public data class ReportsDaySummary(
    public val businessDate: String,
    public val byMethod: List<ReportsDayMethod>,
    public val byStaff: List<ReportsDayStaff>,
    public val counts: ReportsDayCounts,
    public val currency: String,
    public val cutoffAt: String,
    public val feeRateBps: Int,
    public val feeRateIsSample: Boolean,
    @Serializable(with = AmountMinorSerializer::class) public val feesMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) public val grossMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) public val netToSettleMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) public val refundsMinor: Long,
    public val shopId: String,
    @Serializable(with = ReportsDayState.Serializer::class) public val state: ReportsDayState,
    @Serializable(with = AmountMinorSerializer::class) public val voidsMinor: Long,
) {
    /**
     * The empty companion object lets other files attach extension members to ReportsDaySummary
     * itself.
     */
    public companion object
}
