package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/** Fee charged for devices. */
@Serializable
data class DevicesFee(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val billing: DevicesFeeBilling? = null,
    val currency: String,
    val stopsFrom: String? = null,
)
