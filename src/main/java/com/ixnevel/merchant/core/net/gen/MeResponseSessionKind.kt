/*
 * Enumerates session kinds, each paired with the string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MeResponseSessionKind.Serializer::class)
enum class MeResponseSessionKind(val wire: String) {
  Phone("phone"),
  Web("web"),
  Unknown(""),
  ;
  /**
   * Same WireEnumSerializer setup as the membership status enum, with Unknown passed as
   * unknownValue.
   */
  object Serializer : WireEnumSerializer<MeResponseSessionKind>(
    name = "MeResponseSessionKind",
    values = MeResponseSessionKind.entries,
    wireOf = { it.wire },
    unknown = MeResponseSessionKind.Unknown,
  )
}
