/*
 * Declares the tier upgrade statuses, each paired with the lowercase string it uses on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LimitsTierUpgradeStatus.Serializer::class)
enum class LimitsTierUpgradeStatus(val wire: kotlin.String) {
  Docs("docs"),
  Review("review"),
  Active("active"),
  Declined("declined"),
  Unknown(""),
  ;
  /**
   * Gives WireEnumSerializer every entry and its wire string, and names Unknown as the fallback.
   */
  object Serializer : WireEnumSerializer<LimitsTierUpgradeStatus>(
    name = "LimitsTierUpgradeStatus",
    values = LimitsTierUpgradeStatus.entries,
    wireOf = { it.wire },
    unknown = Unknown,
  )
}
