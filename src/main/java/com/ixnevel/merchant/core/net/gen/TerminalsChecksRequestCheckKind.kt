/*
 * Names the kind of terminal check a request asks for, pairing each constant with the string it
 * takes on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TerminalsChecksRequestCheckKind.Serializer::class)
enum class TerminalsChecksRequestCheckKind(val wire: String) {
  Preflight("preflight"),
  Recheck("recheck"),
  // Forward-compat: unknown wire served by Unknown sentinel.
  Unknown("");

  companion object {
    /**
     * Returns the same Serializer object that the class annotation names, so explicit lookups and
     * annotated fields encode alike.
     */
    fun serializer(): KSerializer<TerminalsChecksRequestCheckKind> = Serializer
  }

  object Serializer : WireEnumSerializer<TerminalsChecksRequestCheckKind>(
      name = "TerminalsChecksRequestCheckKind",
      entries = TerminalsChecksRequestCheckKind.entries,
      wireOf = { it.wire }, unknown = Unknown,
  )
}
