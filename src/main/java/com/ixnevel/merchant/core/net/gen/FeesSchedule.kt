/*
 * Holds one fee schedule as a kotlinx.serialization data class, encoded and decoded along with its
 * nested fee types, which must also be serializable.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * The three Long fee fields use AmountMinorSerializer, not the default Long encoding. No property
 * has a default, so every field must be present when decoding.
 */
@Serializable
data class FeesSchedule(
    @Serializable(with = AmountMinorSerializer::class)
    val chargebackAcceptedFeeMinor : Long, 
    @Serializable(with = AmountMinorSerializer::class)
    val chargebackLostFeeMinor     : Long, 
    val currency                   : String,
    val deviceFee                  : FeesDeviceFee,
    val earlyReleaseRateBps        : Int, 
    val effectiveFrom              : String,
    val isSample                   : Boolean,
    @Serializable(with = AmountMinorSerializer::class)
    val payoutNextDayFeeMinor      : Long, 
    val perMethod                  : List<FeesPerMethodRate>,
    val perPayment                 : List<FeesPerPaymentRate>,
    val refundReturnsFee           : Boolean,
    val taxOnFees                  : List<FeesTaxLine>,
    val versionId                  : String,
)
