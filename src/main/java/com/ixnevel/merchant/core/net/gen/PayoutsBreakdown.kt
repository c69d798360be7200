/*
 * Holds a payout breakdown as ten Long amounts that kotlinx.serialization reads and writes, each
 * through AmountMinorSerializer rather than the default Long handling.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding fails unless all ten keys are present; the class
 * computes nothing, so netMinor is never checked against the other amounts.
 */
@Serializable
public data class PayoutsBreakdown(
  @Serializable(with = AmountMinorSerializer::class)
  public val clearedBalanceMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val earlyReleaseFeeMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val feesMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val feesOwedEarlierMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val feesStillOwedMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val grossMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val netMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val refundsMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val todaysPaymentsMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  public val withholdingTaxMinor: Long,
)
