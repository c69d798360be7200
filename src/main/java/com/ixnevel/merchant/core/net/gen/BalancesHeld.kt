/*
 * Holds one held balance for JSON, its Long amount using AmountMinorSerializer and dueAt
 * defaulting to null.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesHeld(
    @Serializable(with = AmountMinorSerializer::class)
    val amountMinor: Long,
    val dueAt: String? = null,
    val ref: String,
    val type: BalancesHeldType,
)
