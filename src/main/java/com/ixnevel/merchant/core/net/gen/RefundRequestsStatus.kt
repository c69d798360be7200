/*
 * Refund request statuses, each tied to the wire string it is serialized as.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RefundRequestsStatus.Serializer::class)
enum class RefundRequestsStatus(
    val wire: String,
) {
    Pending("pending"),
    Approved("approved"),
    Declined("declined"),
    Voided("voided"),

    /** Unmapped wire value. */
    Unknown("") ;

    /**
     * Hands the shared enum serializer every entry, a way to read each entry's wire string, and
     * Unknown for unmapped values.
     */
    object Serializer : WireEnumSerializer<RefundRequestsStatus>(
        "RefundRequestsStatus", RefundRequestsStatus.entries, { it.wire }, RefundRequestsStatus.Unknown
    )
}
