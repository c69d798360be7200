/*
 * Lists the review states of a limit request, each tied to its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LimitsLimitRequestStatus.Serializer::class)
enum class LimitsLimitRequestStatus(val wire: String) {
    UnderReview("under_review"),
    Approved("approved"),
    Declined("declined"),
    Unknown(""),
    ;

    /**
     * Uses the same WireEnumSerializer setup as the reason enum, again passing Unknown.
     */
    object Serializer : WireEnumSerializer<LimitsLimitRequestStatus>("LimitsLimitRequestStatus", entries, { it.wire }, Unknown)
}
