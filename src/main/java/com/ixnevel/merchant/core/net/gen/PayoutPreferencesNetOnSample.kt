/*
 * Serializable model holding a currency code plus net and sale amounts, with both Long fields
 * encoded through AmountMinorSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class PayoutPreferencesNetOnSample(
  val currency: String,
  @Serializable(with = AmountMinorSerializer::class)
  val netMinor: Long,
  @Serializable(with = AmountMinorSerializer::class)
  val saleMinor: Long,
)
