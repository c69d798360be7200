/*
 * Payout status enum for early releases, encoded as wire strings by the shared serializer, which
 * is given every entry, the wire accessor and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** status: "processing" | "sent" | "completed" | "returned" | "unknown"  // includes 'unknown' */
@Serializable(with = EarlyReleasePayoutStatus.Serializer::class)
enum class EarlyReleasePayoutStatus(val wire: String) {
    Processing("processing"),
    Sent("sent"),
    Completed("completed"),
    Returned("returned"),
    /**
     * Matches the literal wire value, which is separate from Unknown.
     */
    UnknownValue("unknown"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<EarlyReleasePayoutStatus>(
        "EarlyReleasePayoutStatus", entries, { it.wire }, Unknown,
    )
}
