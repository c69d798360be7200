/*
 * Enumerates held-balance kinds with their wire strings, which the nested Serializer converts.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BalancesHeldType.Serializer::class)
enum class BalancesHeldType(
    val wire: String,
) {
    Dispute("dispute"),
    RiskReview("risk_review"),
    Unknown(""),
    ;

    /**
     * Serializer receives every entry, the wire getter to map each one, and Unknown as its
     * fallback.
     */
    object Serializer : WireEnumSerializer<BalancesHeldType>(
        name = "BalancesHeldType",
        values = entries,
        wireOf = BalancesHeldType::wire,
        unknown = Unknown,
    )
}
