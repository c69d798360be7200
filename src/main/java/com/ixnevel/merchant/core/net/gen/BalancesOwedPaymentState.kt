/*
 * Lists the states an owed payment can report. Each constant carries its wire string, and
 * WireEnumSerializer maps between the two using the entries list and wire getter given below.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesOwedPaymentState.Serializer::class)
enum class BalancesOwedPaymentState(val wire: String) {
  Pending("pending"),
  /** The explicit wire value `unknown`, distinct from the [Unknown] fallback. */
  UnknownValue("unknown"),
  Succeeded("succeeded"),
  Failed("failed"),
  Expired("expired"),
  /**
   * Unknown has an empty wire string and is the constant handed to the serializer as its fallback.
   */
  Unknown("");

  object Serializer : WireEnumSerializer<BalancesOwedPaymentState>(
    "BalancesOwedPaymentState",
    BalancesOwedPaymentState.entries,
    { it.wire }, Unknown,
  )
}
