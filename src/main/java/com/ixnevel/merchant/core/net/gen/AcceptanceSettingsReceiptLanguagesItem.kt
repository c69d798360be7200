/*
 * Maps receipt language codes to enum entries, serializing each entry by its wire string through a
 * shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AcceptanceSettingsReceiptLanguagesItem.Serializer::class)
public enum class AcceptanceSettingsReceiptLanguagesItem(
  public val wire: String,
) {
  En("en"),
  Ur("ur"),
  Both("both"),
  Unknown(""),
  ;

  /**
   * Unknown is handed over as the serializer's fallback entry.
   */
  public object Serializer : WireEnumSerializer<AcceptanceSettingsReceiptLanguagesItem>(
    "AcceptanceSettingsReceiptLanguagesItem",
    entries,
    { it.wire },
    Unknown,
  )
}
