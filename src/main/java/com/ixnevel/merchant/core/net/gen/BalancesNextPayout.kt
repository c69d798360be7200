/*
 * Holds the next-payout part of a balances payload, decoded by kotlinx.serialization: three
 * required minor-unit amounts go through AmountMinorSerializer, and stage is required too. The
 * destination, timing, in-transit id and reason fields fall back to null when the JSON omits them.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer

/**
 * Each SerialName fixes the JSON key, so renaming a property leaves the wire format unchanged. The
 * expectedBy and scheduledFor values stay unparsed strings.
 */
@kotlinx.serialization.Serializable
public data class BalancesNextPayout(
  @kotlinx.serialization.SerialName("amountMinor")
  @kotlinx.serialization.Serializable(with = AmountMinorSerializer::class)
  public val amountMinor: Long,
  @kotlinx.serialization.SerialName("deductFeeMinor")
  @kotlinx.serialization.Serializable(with = AmountMinorSerializer::class)
  public val deductFeeMinor: Long,
  @kotlinx.serialization.SerialName("deductRefundMinor")
  @kotlinx.serialization.Serializable(with = AmountMinorSerializer::class)
  public val deductRefundMinor: Long,
  @kotlinx.serialization.SerialName("destination")
  public val destination: BalancesDestination? = null,
  @kotlinx.serialization.SerialName("expectedBy")
  public val expectedBy: String? = null,
  @kotlinx.serialization.SerialName("inTransitPayoutId")
  public val inTransitPayoutId: String? = null,
  @kotlinx.serialization.SerialName("reason")
  public val reason: String? = null,
  @kotlinx.serialization.SerialName("scheduledFor")
  public val scheduledFor: String? = null,
  @kotlinx.serialization.SerialName("stage")
  public val stage: BalancesStage,
)
