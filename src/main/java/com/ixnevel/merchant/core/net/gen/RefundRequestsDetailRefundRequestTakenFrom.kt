/*
 * Enumerates where a refund's money is taken from, serialized by its snake_case wire string rather
 * than by entry name.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundRequestsDetailRefundRequestTakenFrom.Serializer::class)
enum class RefundRequestsDetailRefundRequestTakenFrom(val wire: String) {
    PendingAmount("pending_amount"),
    NextPayout("next_payout"),
    /**
     * The empty wire string keeps Unknown distinct from both real sources.
     */
    Unknown(""),
    ;

    /** Maps entries by their wire value, with Unknown as the fallback entry. */
    object Serializer : WireEnumSerializer<RefundRequestsDetailRefundRequestTakenFrom>(
        "RefundRequestsDetailRefundRequestTakenFrom",
        entries,
        { it.wire },
        Unknown,
    )
}
