/*
 * Restriction reason enum serialized by its wire string, not its constant name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MeMerchantRestrictionReason.Serializer::class)
enum class MeMerchantRestrictionReason(val wire: String) {
  Risk("risk"),
  Owner("owner"),
  Unknown("");

  /**
   * Takes every entry and the wire getter, so new constants join automatically; Unknown is passed
   * as fallback.
   */
  object Serializer : WireEnumSerializer<MeMerchantRestrictionReason>(
    "MeMerchantRestrictionReason", MeMerchantRestrictionReason.entries, { it.wire }, Unknown,
  )
}
