/*
 * Holds a device fee: an amount read through AmountMinorSerializer, a currency string and the
 * billing period.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LegalFeeScheduleDeviceFee(
    @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
    val currency: String,
    val period: LegalFeeScheduleDeviceFeePeriod
)
