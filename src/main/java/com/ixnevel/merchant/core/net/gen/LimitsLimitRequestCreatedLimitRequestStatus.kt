/*
 * Status enum for a created limit request, where each constant carries its wire string. The nested
 * Serializer object passes the entries, the wire mapping and a fallback to WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LimitsLimitRequestCreatedLimitRequestStatus.Serializer::class)
enum class LimitsLimitRequestCreatedLimitRequestStatus(val wire: String) {
    UnderReview("under_review"),
    Unknown(""),
    ;

    /**
     * Unknown is the constant passed as the fallback.
     */
    object Serializer : WireEnumSerializer<LimitsLimitRequestCreatedLimitRequestStatus>(
        name = "LimitsLimitRequestCreatedLimitRequestStatus",
        values = LimitsLimitRequestCreatedLimitRequestStatus.entries,
        wireOf = { it.wire },
        unknown = LimitsLimitRequestCreatedLimitRequestStatus.Unknown,
    )
}
