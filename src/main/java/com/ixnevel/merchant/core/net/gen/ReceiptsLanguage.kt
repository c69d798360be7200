/*
 * Defines receipt languages, each paired with the string that stands for it in serialized data.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReceiptsLanguage.Serializer::class)
enum class ReceiptsLanguage(val wire: String) {
  En(wire = "en"),
  Ur(wire = "ur"),
  Both(wire = "both"),
  Unknown(wire = "");

  /**
   * Selected by the enum's annotation, this object hands all entries, their wire strings and
   * Unknown to WireEnumSerializer.
   */
  object Serializer : WireEnumSerializer<ReceiptsLanguage>(
    name = "ReceiptsLanguage",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
