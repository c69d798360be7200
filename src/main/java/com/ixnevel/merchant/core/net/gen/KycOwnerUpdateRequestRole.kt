/*
 * Owner roles, each paired with its wire string and serialized through the shared
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycOwnerUpdateRequestRole.Serializer::class)
enum class KycOwnerUpdateRequestRole(val wire: String) {
  Partner("partner"),
  Director("director"),
  ControlsNoShares("controls_no_shares"),
  Unknown("");

  /**
   * The serializer is built from every entry, the lambda reading each entry's wire string, and
   * Unknown as the final argument.
   */
  object Serializer : WireEnumSerializer<KycOwnerUpdateRequestRole>(
    "KycOwnerUpdateRequestRole", KycOwnerUpdateRequestRole.entries, { it.wire }, Unknown,
  )
}
