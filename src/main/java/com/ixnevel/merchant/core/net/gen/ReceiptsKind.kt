/*
 * Defines receipt kinds, each paired with the string that stands for it in serialized data.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReceiptsKind.Serializer::class)
enum class ReceiptsKind(val wire: String) {
  Sale(wire = "sale"),
  Declined(wire = "declined"),
  Reversal(wire = "reversal"),
  Refund(wire = "refund"),
  Unknown(wire = "");

  /**
   * The enum's Serializable annotation selects this object, which passes every entry, its wire
   * string and Unknown to WireEnumSerializer.
   */
  object Serializer : WireEnumSerializer<ReceiptsKind>(
    name = "ReceiptsKind",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
