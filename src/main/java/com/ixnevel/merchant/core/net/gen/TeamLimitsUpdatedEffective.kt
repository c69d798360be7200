/*
 * Names when updated team limits take effect, with each entry carrying the string that stands for
 * it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * `Unknown` is the serializer's fallback entry.
 */
@Serializable(with = TeamLimitsUpdatedEffective.Serializer::class)
enum class TeamLimitsUpdatedEffective(val wire: String) {
    NextPayment("next_payment"),
    Unknown(""),
    ;

    /**
     * The lambda keys each entry by its wire string.
     */
    object Serializer : WireEnumSerializer<TeamLimitsUpdatedEffective>(
        "TeamLimitsUpdatedEffective",
        entries,
        { it.wire },
        Unknown,
    )
}
