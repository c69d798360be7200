/*
 * Payout availability states, each mapped to its wire string; the custom serializer is built from
 * all entries, that mapping and the Unknown entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutPreferencesAvailability.Serializer::class)
enum class PayoutPreferencesAvailability(val wire: String) {
    Available("available"),
    NextRelease("next_release"),
    NotEarned("not_earned"),
    Unknown("");

    object Serializer : WireEnumSerializer<PayoutPreferencesAvailability>(
        name = "PayoutPreferencesAvailability",
        values = PayoutPreferencesAvailability.entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
