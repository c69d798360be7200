/*
 * Lists the shop status codes carried on the wire, each paired with the string it is serialized
 * as. Serialization goes through WireEnumSerializer, which is given every entry, each entry's wire
 * string and Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** A shop status code; [wire] is the value it is serialized as. */
@Serializable(with = HomeStatusCode.Serializer::class)
public enum class HomeStatusCode(
  public val wire: String,
) {
  Ready("ready"),
  KycPending("kyc_pending"),
  RestrictedRisk("restricted_risk"),
  RestrictedOwnerSecured("restricted_owner_secured"),
  CnicExpired("cnic_expired"),
  LegalOrder("legal_order"),
  AccountClosing("account_closing"),
  Maintenance("maintenance"),
  CashierOnShift("cashier_on_shift"),
  StaffPaused("staff_paused"),
  StaffRemoved("staff_removed"),
  ShiftClosed("shift_closed"),
  /** Fallback for wire values this build doesn't know. */
  Unknown("");

  /**
   * The values passed here include Unknown, so the serializer also holds Unknown's wire string.
   */
  public object Serializer : WireEnumSerializer<HomeStatusCode>(
      name = "HomeStatusCode",
      values = entries,
      wireOf = { it.wire },
      unknown = Unknown,
    )
}
