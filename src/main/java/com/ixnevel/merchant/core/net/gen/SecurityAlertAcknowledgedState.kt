/*
 * Enum of acknowledgement states, each tied to the string that stands for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityAlertAcknowledgedState.Serializer::class)
enum class SecurityAlertAcknowledgedState(val wire: String) {
  Acknowledged("acknowledged"),
  Unknown("");

  /**
   * Serialization goes to WireEnumSerializer, given every entry, each entry's wire string and
   * Unknown as its unknown value.
   */
  object Serializer : WireEnumSerializer<SecurityAlertAcknowledgedState>(
    name = "SecurityAlertAcknowledgedState",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
