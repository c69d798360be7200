/*
 * Enum of timeline step kinds, each constant mapped to a snake_case wire string for serialization.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentLinksTimelineStepStep.Serializer::class)
enum class PaymentLinksTimelineStepStep(val wire: String) {
    LinkCreated("link_created"),
    Shared("shared"),
    Reminded("reminded"),
    Opened("opened"),
    AttemptFailed("attempt_failed"),
    Waiting("waiting"),
    PaymentReceived("payment_received"),
    ReachesBank("reaches_bank"),
    Cancelled("cancelled"),
    Expired("expired"),

    /** Fallback value handed to the serializer for unrecognised wire values. */
    Unknown("");

    /**
     * Because values is entries, any constant added above, Unknown included, is passed to the
     * serializer automatically; wireOf reads each constant's wire field.
     */
    object Serializer : WireEnumSerializer<PaymentLinksTimelineStepStep>(
        name = "PaymentLinksTimelineStepStep",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
