/*
 * Prices one payment method in a fee schedule with a fixed amount, read through
 * AmountMinorSerializer, plus an integer rateBps.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LegalFeeSchedulePerMethodItem(
    @Serializable(with = AmountMinorSerializer::class) val fixedAmountMinor: Long,
    val method: LegalFeeMethod,
    val rateBps: Int
)
