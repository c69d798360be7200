/*
 * Lists why a balance is owed, as constants tied to wire strings. WireEnumSerializer converts
 * between the two, with Unknown as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesOwedReason.Serializer::class)
enum class BalancesOwedReason(val wire: String) {
  RefundAfterPayout("refund_after_payout"),
  FeesOnRefundedSales("fees_on_refunded_sales"),
  /**
   * Both is a wire value of its own, not a mix of the two constants above it.
   */
  Both("both"),
  Unknown("");

  object Serializer : WireEnumSerializer<BalancesOwedReason>(
    "BalancesOwedReason",
    BalancesOwedReason.entries,
    { it.wire }, Unknown,
  )
}
