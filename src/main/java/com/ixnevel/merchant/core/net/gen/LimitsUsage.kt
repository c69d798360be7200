/*
 * Holds a limit's allowance and usage as minor-unit amounts read and written by
 * AmountMinorSerializer, with resetsAt kept as a plain string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable data class LimitsUsage(
  /** Total allowed, in minor units. */
  @Serializable(with = AmountMinorSerializer::class) val maxMinor: kotlin.Long,
  val resetsAt: kotlin.String,
  /** Amount used so far, in minor units. */
  @Serializable(with = AmountMinorSerializer::class) val usedMinor: kotlin.Long,
)
