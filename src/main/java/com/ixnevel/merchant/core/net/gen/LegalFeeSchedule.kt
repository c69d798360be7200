/*
 * Holds one fee schedule as a kotlinx.serialization model, with its three fee amounts read and
 * written through AmountMinorSerializer and the nested device fee and per-item lists carried as
 * their own types.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails unless every key is present in the input.
 */
@Serializable
data class LegalFeeSchedule(
    @Serializable(with = AmountMinorSerializer::class) val chargebackAcceptedFeeMinor: Long,
    @Serializable(with = AmountMinorSerializer::class) val chargebackLostFeeMinor: Long,
    val currency: String,
    val deviceFee: LegalFeeScheduleDeviceFee,
    val earlyReleaseRateBps: Int,
    val effectiveFrom: String,
    val isSample: Boolean,
    @Serializable(with = AmountMinorSerializer::class) val payoutNextDayFeeMinor: Long,
    val perMethod: List<LegalFeeSchedulePerMethodItem>,
    val perPayment: List<LegalFeeSchedulePerPaymentItem>,
    val taxOnFees: List<LegalFeeScheduleTaxOnFeesItem>,
    val versionId: String,
)
