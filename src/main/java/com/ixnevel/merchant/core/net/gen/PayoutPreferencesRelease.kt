/*
 * Enum of releases that serializes through WireEnumSerializer, keyed by each entry's wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutPreferencesRelease.Serializer::class)
enum class PayoutPreferencesRelease(val wire: String) {
  R1("r1"),
  R2("r2"),
  /**
   * Unknown has an empty wire string and is the entry handed to the serializer as its unknown
   * value.
   */
  Unknown("");

  object Serializer : WireEnumSerializer<PayoutPreferencesRelease>(
    name = "PayoutPreferencesRelease",
    values = PayoutPreferencesRelease.entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
