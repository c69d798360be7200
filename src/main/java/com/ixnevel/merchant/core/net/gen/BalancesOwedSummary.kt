/*
 * Holds a serializable summary of balances owed, with every money field kept as a Long in minor
 * units and encoded through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent; the booleans, totalMinor and
 * remainingAfterNextPayoutMinor have no default, so decoding fails without them.
 */
@Serializable
data class BalancesOwedSummary(
  val coveredByNextPayout: Boolean,
  val debitFailed: Boolean,
  @Serializable(with = AmountMinorSerializer::class) val feeShortfallMinor: Long? = null,
  @Serializable(with = BalancesOwedReason.Serializer::class) val reason: BalancesOwedReason? = null,
  @Serializable(with = AmountMinorSerializer::class) val refundDebtMinor: Long? = null,
  @Serializable(with = AmountMinorSerializer::class) val remainingAfterNextPayoutMinor: Long,
  @Serializable(with = AmountMinorSerializer::class) val totalMinor: Long,
)
