/*
 * Maps recovery-case statuses to the strings used on the wire. The nested Serializer gets every
 * entry, the wire accessor and Unknown as the fallback, and it does both encoding and decoding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryStatus.Serializer::class)
public enum class RecoveryStatus(public val wire: String) {
    /**
     * RecoveryStatus received
     */
    Received("received"),
    /**
     * RecoveryStatus awaiting_codes
     */
    AwaitingCodes("awaiting_codes"),
    /**
     * RecoveryStatus in_review
     */
    InReview("in_review"),
    /**
     * Serialized as "approved". The serializer reads the wire field, so renaming this Kotlin
     * constant leaves the JSON unchanged.
     */
    Approved("approved"),
    Rejected("rejected"),
    /**
     * Forward-compatibility sink for values this client version does not
     * know (see [WireEnumSerializer]).
     */
    Unknown("");

    public object Serializer : WireEnumSerializer<RecoveryStatus>(
        "RecoveryStatus",
        RecoveryStatus.entries,
        RecoveryStatus::wire,
        Unknown,
    )
}
