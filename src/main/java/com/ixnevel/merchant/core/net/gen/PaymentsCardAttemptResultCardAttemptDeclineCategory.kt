/*
 * Lists the decline categories, pairs each with the text it carries on the wire, and attaches a
 * shared serializer to the enum.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCardAttemptResultCardAttemptDeclineCategory.Serializer::class)
public enum class PaymentsCardAttemptResultCardAttemptDeclineCategory(
      public val `wire`: String,
) {
  Issuer("issuer"),
  Risk("risk"),
  Card("card"),
  Other("other"),
  Unknown(""),
  ;
  /**
   * Hands every entry, each entry's wire text and the Unknown entry to WireEnumSerializer, so that
   * encoding and decoding go through the wire values.
   */
  public object Serializer : WireEnumSerializer<PaymentsCardAttemptResultCardAttemptDeclineCategory>(
    name = "PaymentsCardAttemptResultCardAttemptDeclineCategory",
    values = PaymentsCardAttemptResultCardAttemptDeclineCategory.entries,
    wireOf = { it.wire },
    unknown = PaymentsCardAttemptResultCardAttemptDeclineCategory.Unknown,
  )
}
