/*
 * Enum of timeline step states, each constant carrying the exact string used for it on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentLinksTimelineStepState.Serializer::class)
enum class PaymentLinksTimelineStepState(val wire: String) {
    Done("done"),
    Now("now"),
    Todo("todo"),

    /** Fallback value handed to the serializer for unrecognised wire values. */
    Unknown("");

    /**
     * Built from all entries and their wire strings, with Unknown supplied as the fallback value.
     */
    object Serializer : WireEnumSerializer<PaymentLinksTimelineStepState>(
        name = "PaymentLinksTimelineStepState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
