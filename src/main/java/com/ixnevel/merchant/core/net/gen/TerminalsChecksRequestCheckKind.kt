/*
 * Names the kind of terminal check a request asks for, pairing each constant with the string it
 * takes on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = TerminalsChecksRequestCheckKind.Serializer::class)
enum class TerminalsChecksRequestCheckKind(val wire: String) {
  Preflight("preflight"),
  Recheck("recheck"),
  // Forward-compat: unknown wire served by Unknown sentinel.
  Unknown("");

  object Serializer : WireEnumSerializer<TerminalsChecksRequestCheckKind>(
      name = "TerminalsChecksRequestCheckKind",
      values = TerminalsChecksRequestCheckKind.entries,
      wireOf = { it.wire }, unknown = Unknown,
  )
}
