/*
 * Enumerates payout hold reasons, each tied to the string that the shared enum serializer reads
 * and writes.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Reason for a payout hold, serialized by its [wire] value; unrecognised
 * values decode as [Unknown].
 */
@Serializable(with = AuthFlowCompletedPayoutHoldReason.Serializer::class)
public enum class AuthFlowCompletedPayoutHoldReason(public val wire: String) {
    Device(wire = "device"),
    Reset(wire = "reset"),
    Unknown(wire = ""),
    ;

    /**
     * The serializer receives every entry and the wire lambda, so a new constant needs only its
     * own wire value here.
     */
    internal object Serializer : WireEnumSerializer<AuthFlowCompletedPayoutHoldReason>("AuthFlowCompletedPayoutHoldReason", AuthFlowCompletedPayoutHoldReason.entries, { it -> it.wire }, AuthFlowCompletedPayoutHoldReason.Unknown)
}
