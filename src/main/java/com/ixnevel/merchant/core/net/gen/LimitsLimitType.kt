/*
 * Enumerates limit kinds with their wire strings; the nested Serializer receives every entry, a
 * lambda reading each wire value, and a sentinel entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** The limit family. */
@Serializable(with = LimitsLimitType.Serializer::class)
enum class LimitsLimitType(val wire: String) {
    MonthlyProcessing("monthly_processing"),
    DailyTransactions("daily_transactions"),
    PerPayment("per_payment"),
    /**
     * The sentinel entry, with an empty wire string that no real limit kind uses.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<LimitsLimitType>(
        name = "LimitsLimitType",
        values = LimitsLimitType.entries,
        wireOf = { it.wire },
        unknown = LimitsLimitType.Unknown,
    )
}
