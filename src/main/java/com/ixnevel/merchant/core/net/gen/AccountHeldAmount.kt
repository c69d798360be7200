/*
 * Serializable held-amount record: amountMinor is a Long encoded through AmountMinorSerializer,
 * alongside plain currency, releaseOn and why strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class AccountHeldAmount(
  @Serializable(AmountMinorSerializer::class)
  val amountMinor: Long,
  val currency: String,
  val releaseOn: String,
  val why: String,
)
