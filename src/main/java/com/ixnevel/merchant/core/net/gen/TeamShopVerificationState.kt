/*
 * Shop verification states are serialized by their wire strings, such as in_review, not by
 * constant name, through the shared enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TeamShopVerificationState.Serializer::class)
enum class TeamShopVerificationState(val wire: String) {
    Approved("approved"),
    InReview("in_review"),
    /**
     * Its empty wire string matches no real state; it is passed below as the fallback.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<TeamShopVerificationState>(
        "TeamShopVerificationState", TeamShopVerificationState.entries, { it.wire }, Unknown,
    )
}
