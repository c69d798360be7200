/*
 * Holds a currency string with per-day and per-payment amounts as serializable Long minor units.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * Both amounts pass through AmountMinorSerializer, while currency uses default String encoding.
 */
@Serializable
data class LimitsNewLimits(
    val currency: String,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    val perDayMinor: Long,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    val perPaymentMinor: Long,
)
