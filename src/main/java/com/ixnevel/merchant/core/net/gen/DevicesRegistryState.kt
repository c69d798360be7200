/*
 * Lifecycle states a device can have in the registry, each paired with the string used on the
 * wire; the nested serializer converts between the two when reading or writing JSON.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** `DevicesRegistryState` — Registry lifecycle state of the device. */
@Serializable(with = DevicesRegistryState.Serializer::class)
enum class DevicesRegistryState(val wire: String) {
  New("new"),
  Active("active"),
  Blocked("blocked"),
  Deactivated("deactivated"),
  /**
   * Fallback entry that Serializer returns when a wire value matches none of the other states.
   */
  Unknown(""),
  ;

  /** Wire form is the [wire] value; unknown values decode to [Unknown]. */
  object Serializer : WireEnumSerializer<DevicesRegistryState>(
    name = "DevicesRegistryState",
    values = DevicesRegistryState.entries,
    wireOf = DevicesRegistryState::wire,
    unknown = DevicesRegistryState.Unknown,
  )
}
