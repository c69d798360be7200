/*
 * Lists the reasons an acceptance block can give, each paired with its wire string, and hands
 * serialization to a shared WireEnumSerializer instead of a generated enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AcceptanceBlockReason.Serializer::class)
enum class AcceptanceBlockReason(val wire: String) {
    KycPending("kyc_pending"),
    RestrictedRisk("restricted_risk"),
    RestrictedOwnerSecured("restricted_owner_secured"),
    CnicExpired("cnic_expired"),
    LegalOrder("legal_order"),
    StaffPaused("staff_paused"),
    StaffRemoved("staff_removed"),
    ShiftClosed("shift_closed"),
    AccountClosing("account_closing"),
    Maintenance("maintenance"),
    Unknown(""),
    ;

    /**
     * Takes every entry, the wire property and Unknown as inputs, so a new constant needs only its
     * own wire string here.
     */
    object Serializer : WireEnumSerializer<AcceptanceBlockReason>(
        "AcceptanceBlockReason",
        AcceptanceBlockReason.entries,
        AcceptanceBlockReason::wire,
        AcceptanceBlockReason.Unknown,
    )
}
