package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

/** Where the refund money is taken from. */
@Serializable
data class RefundsTakenFrom(
  @Serializable(with = AmountMinorSerializer::class) val nextPayoutMinor: Long,
  @Serializable(with = AmountMinorSerializer::class) val owedMinor: Long,
  @Serializable(with = AmountMinorSerializer::class) val pendingMinor: Long,
)
