/*
 * Maps each payment method constant to its wire string through WireEnumSerializer, with Unknown
 * passed in as the fallback constant.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesOwedPaymentRequestMethod.Serializer::class)
enum class BalancesOwedPaymentRequestMethod(val wire: String) {
  Raast("raast"),
  Unknown("");

  companion object {
    /**
     * Returns the one shared Serializer object, so every caller gets the same instance.
     */
    fun serializer(): KSerializer<BalancesOwedPaymentRequestMethod> = Serializer
  }
  object Serializer : WireEnumSerializer<BalancesOwedPaymentRequestMethod>(
    "BalancesOwedPaymentRequestMethod",
    BalancesOwedPaymentRequestMethod.entries,
    { it.wire }, Unknown,
  )
}
