/*
 * Holds a monthly maximum and used amount in Long minor units, with a whole-number percentage and
 * reset time.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * percentUsed is kept as given, never computed from usedMinor and maxMinor here; both amounts use
 * AmountMinorSerializer.
 */
@Serializable
data class LimitsMonthlyUsage(
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    val maxMinor: Long,
    val percentUsed: Int,
    val resetsAt: String,
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class)
    val usedMinor: Long,
)
