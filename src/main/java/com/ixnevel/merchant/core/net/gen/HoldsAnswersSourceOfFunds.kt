/*
 * Pairs each source-of-funds answer with its wire string for WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsAnswersSourceOfFunds.Serializer::class)
enum class HoldsAnswersSourceOfFunds(val wire: String) {
  BusinessIncome("business_income"),
  Salary("salary"),
  Savings("savings"),
  /**
   * UnknownValue is the wire value "unknown", separate from Unknown, which the serializer also
   * receives.
   */
  UnknownValue("unknown"),
  Unknown("");

  object Serializer : WireEnumSerializer<HoldsAnswersSourceOfFunds>("HoldsAnswersSourceOfFunds", entries, { it.wire }, Unknown)
}
