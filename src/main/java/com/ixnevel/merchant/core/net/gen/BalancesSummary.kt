/*
 * Holds a snapshot of a merchant's balances, decoded with kotlinx.serialization, with each money
 * amount read through AmountMinorSerializer into a Long of minor units.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Only lastCreditedPayout, owed and reserveHeldMinor have null defaults, so a payload may omit
 * them; a payload missing any other property fails to decode.
 */
@Serializable
public data class BalancesSummary(
    val asOf: String,
    @Serializable(with = AmountMinorSerializer::class)
    val availableMinor: Long,
    val clearing: BalancesClearing,
    val currency: String,
    val held: List<BalancesHeld>,
    val lastCreditedPayout: BalancesLastCreditedPayout? = null,
    val nextPayout: BalancesNextPayout,
    /** Optional; null when absent from the payload. */
    val owed: BalancesOwedSummary? = null,
    val payoutBlock: BalancesPayoutBlock,
    @Serializable(with = AmountMinorSerializer::class)
    val reserveHeldMinor: Long? = null,
    @Serializable(with = AmountMinorSerializer::class)
    val settledThisMonthMinor: Long,
    val today: BalancesToday,
)
