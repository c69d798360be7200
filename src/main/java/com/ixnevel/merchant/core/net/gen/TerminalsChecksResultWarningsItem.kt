/*
 * Lists the warnings a checks result can carry, pairing each constant with its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = TerminalsChecksResultWarningsItem.Serializer::class)
enum class TerminalsChecksResultWarningsItem(val wire: String) {
  LowBattery("low_battery"),
  // Forward-compat: unknown wire served by Unknown sentinel.
  Unknown("");

  /**
   * Hands the shared wire serializer the full entry list, the wire-string lookup and the fallback
   * constant, so a new warning needs only a new constant above.
   */
  object Serializer : WireEnumSerializer<TerminalsChecksResultWarningsItem>(
      name = "TerminalsChecksResultWarningsItem",
      values = TerminalsChecksResultWarningsItem.entries,
      wireOf = { it.wire }, unknown = Unknown,
  )
}
