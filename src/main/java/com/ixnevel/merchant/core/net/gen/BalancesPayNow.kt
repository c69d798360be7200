/*
 * Serializable record of whether paying now is allowed, with its amount in minor units via
 * AmountMinorSerializer; both fields are required.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesPayNow(
  val allowed: Boolean,
  @Serializable(with = AmountMinorSerializer::class) val amountMinor: Long,
)
