/*
 * Holds a refund count and its total amount, a Long in minor units handled by
 * AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReportsRefundsTotal(
    @Serializable(with = com.ixnevel.merchant.core.net.AmountMinorSerializer::class) val amountMinor: Long,
    val count: Int,
)
