/*
 * Enumerates membership states, each paired with the string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MeResponseMembershipStatus.Serializer::class)
enum class MeResponseMembershipStatus(val wire: String) {
  Active("active"),
  Paused("paused"),
  Removed("removed"),
  Unknown(""),
  ;
  /**
   * Hands WireEnumSerializer every entry, the mapping from entry to wire string, and Unknown as
   * unknownValue.
   */
  object Serializer : WireEnumSerializer<MeResponseMembershipStatus>(
    name = "MeResponseMembershipStatus",
    values = MeResponseMembershipStatus.entries,
    wireOf = { it.wire },
    unknown = MeResponseMembershipStatus.Unknown,
  )
}
