/*
 * Lists the date presets for listing payments. Each constant's wire string is what
 * WireEnumSerializer gets through wireOf, built over all entries.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsListPaymentsDatePreset.Serializer::class)
public enum class PaymentsListPaymentsDatePreset(public val wire: String) {
    Last7("last7"),
    Last30("last30"),
    Last90("last90"),
    /**
     * Given to the serializer as its unknown entry, and it sits among the real presets in entries.
     */
    Unknown("");

    public object Serializer : WireEnumSerializer<PaymentsListPaymentsDatePreset>(
        name = "PaymentsListPaymentsDatePreset",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
