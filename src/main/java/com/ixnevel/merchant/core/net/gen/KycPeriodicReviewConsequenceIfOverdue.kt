/*
 * Enum of overdue consequences, each bound to its wire string and serialized by a
 * WireEnumSerializer built from every entry, each entry's wire value and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycPeriodicReviewConsequenceIfOverdue.Serializer::class)
enum class
KycPeriodicReviewConsequenceIfOverdue(
    val wire: String,
) {
    None("none"),
    PayoutsMayBeHeld("payouts_may_be_held"),
    Unknown("");
    object Serializer :
        WireEnumSerializer<KycPeriodicReviewConsequenceIfOverdue>(
            "KycPeriodicReviewConsequenceIfOverdue",
            KycPeriodicReviewConsequenceIfOverdue.entries,
            { it.wire },
            Unknown,
        )
}
