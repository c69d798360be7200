/*
 * Maps each raise reason to the string form it takes in serialized payloads.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Why the raise was asked. */
@Serializable(with = LimitsLimitRequestReason.Serializer::class)
enum class LimitsLimitRequestReason(val wire: String) {
    SeasonalPeak("seasonal_peak"),
    Growing("growing"),
    LargeOrders("large_orders"),
    Other("other"),
    Unknown(""),
    ;

    /**
     * Hands WireEnumSerializer all entries, the wire getter and Unknown, so values are converted
     * through their wire strings.
     */
    object Serializer : WireEnumSerializer<LimitsLimitRequestReason>("LimitsLimitRequestReason", entries, { it.wire }, Unknown)
}
