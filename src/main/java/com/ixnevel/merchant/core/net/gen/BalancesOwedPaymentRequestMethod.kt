/*
 * Maps each payment method constant to its wire string through WireEnumSerializer, with Unknown
 * passed in as the fallback constant.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesOwedPaymentRequestMethod.Serializer::class)
enum class BalancesOwedPaymentRequestMethod(val wire: String) {
  Raast("raast"),
  Unknown("");

  object Serializer : WireEnumSerializer<BalancesOwedPaymentRequestMethod>(
    "BalancesOwedPaymentRequestMethod",
    BalancesOwedPaymentRequestMethod.entries,
    { it.wire }, Unknown,
  )
}
