/*
 * A serializable request with a required currency and method, plus amountMinor and shopId that
 * default to null when left out.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.AmountMinorSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BalancesOwedPaymentRequest (
  @Serializable(with = AmountMinorSerializer::class)
  val amountMinor: Long? = null,
  val currency: String,
  val method: BalancesOwedPaymentRequestMethod,
  val shopId: String? = null,
)
