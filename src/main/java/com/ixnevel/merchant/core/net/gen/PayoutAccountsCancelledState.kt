/*
 * Defines the cancelled-change state enum, serialized through each entry's wire string by a
 * WireEnumSerializer built from all entries.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsCancelledState.Serializer::class)
public enum class PayoutAccountsCancelledState(public val wire: String) {
    Cancelled("cancelled"),
    Unknown("");

    /**
     * The mapper reads the wire property, and Unknown is supplied as the serializer's extra entry.
     */
    public object Serializer : WireEnumSerializer<PayoutAccountsCancelledState>(
        "PayoutAccountsCancelledState",
        PayoutAccountsCancelledState.entries,
        { it.wire },
        Unknown,
    )
}
