/*
 * Maps early release states to wire strings, serialized through WireEnumSerializer using each
 * entry's wire value.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EarlyReleaseState.Serializer::class)
enum class EarlyReleaseState(val wire: String) {
    Requested("requested"),
    PendingApproval("pending_approval"),
    Approved("approved"),
    Paid("paid"),
    /**
     * UnknownValue matches the literal "unknown" wire string and is distinct from the Unknown
     * fallback below.
     */
    UnknownValue("unknown"),
    Declined("declined"),
    Unknown(""),
    ;

    // Unrecognised wire values fall back to Unknown.
    object Serializer : WireEnumSerializer<EarlyReleaseState>(
        "EarlyReleaseState",
        EarlyReleaseState.entries,
        { it.wire },
        Unknown,
    )
}
