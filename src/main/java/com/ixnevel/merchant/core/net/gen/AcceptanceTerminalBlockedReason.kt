/*
 * Enum of reasons a terminal can be blocked, each holding its wire string; its serializer is built
 * from WireEnumSerializer with all entries, each constant's wire string and a fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AcceptanceTerminalBlockedReason.Serializer::class)
enum class AcceptanceTerminalBlockedReason(val wire: String) {
    NotRegistered("not_registered"),
    IntegrityFailed("integrity_failed"),
    AttestationFailed("attestation_failed"),
    UpdateRequired("update_required"),
    Revoked("revoked"),
    /**
     * Unknown is the constant handed to the serializer below as its fallback.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<AcceptanceTerminalBlockedReason>(
        name = "AcceptanceTerminalBlockedReason",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
