/*
 * Member roles, each paired with its wire string, encoded and decoded by a nested
 * WireEnumSerializer that maps through that string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountMemberRefRole.Serializer::class)
enum class AccountMemberRefRole(val wire: String) {
  Manager("manager"),
  Cashier("cashier"),
  /**
   * Fallback entry for unrecognised roles; its wire string is empty.
   */
  Unknown("");

  // Maps wire values to entries; values it does not know become Unknown.
  object Serializer : WireEnumSerializer<AccountMemberRefRole>(
    "AccountMemberRefRole",
    entries,
    { it.wire },
    Unknown,
  )
}
