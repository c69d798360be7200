/*
 * Carries a credited payout's id, its creditedAt string and its netMinor Long, serialized with
 * AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesLastCreditedPayout(
    val creditedAt: String,
    @Serializable(with = AmountMinorSerializer::class)
    val netMinor: Long,
    val payoutId: String,
)
