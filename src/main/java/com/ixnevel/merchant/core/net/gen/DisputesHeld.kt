/*
 * Serializable record of a held amount: minor units via AmountMinorSerializer, currency, hold time
 * and an optional source payout id.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class DisputesHeld(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val currency: String,
    val fromPayoutId: String? = null,
    val heldAt: String,
)
