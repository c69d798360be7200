/*
 * Describes a device fee: an amount in minor currency units, its currency and its billing period.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FeesDeviceFee(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val currency: String,
    val period: FeesDeviceFeePeriod,
)
