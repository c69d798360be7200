/*
 * Lists the reasons a payout hold can give, each paired with the string sent on the wire, and
 * serializes them through the shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityPayoutHoldReason.Serializer::class)
enum class SecurityPayoutHoldReason(val wire: String) {
    NewDevice("new_device"),
    PasscodeReset("passcode_reset"),
    ContactChange("contact_change"),
    PayoutAccountChange("payout_account_change"),
    /**
     * Unknown is the fallback, so any new server reason needs an entry here.
     */
    Unknown("");

    // Maps entries by their wire value, falling back to Unknown.
    object Serializer : WireEnumSerializer<SecurityPayoutHoldReason>(
        "SecurityPayoutHoldReason",
        SecurityPayoutHoldReason.entries,
        { it.wire },
        Unknown,
    )
}
