/*
 * Enumerates lock reasons, each paired with its wire string, and serializes them through a shared
 * WireEnumSerializer built from the entries, the wire getter and a fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * The with-argument sends both encoding and decoding through the nested Serializer object.
 */
@Serializable(with = HomeLockReason.Serializer::class)
public enum class HomeLockReason(val wire: String) {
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
    /**
     * Unknown has an empty wire string and is the fallback handed to the serializer, so it must
     * stay among the entries.
     */
    Unknown(""),
    ;

    // Maps values by their wire string; anything unrecognised decodes as Unknown.
    public object Serializer : WireEnumSerializer<HomeLockReason>(
        "HomeLockReason",
        HomeLockReason.entries,
        HomeLockReason::wire,
        HomeLockReason.Unknown,
    )
}
