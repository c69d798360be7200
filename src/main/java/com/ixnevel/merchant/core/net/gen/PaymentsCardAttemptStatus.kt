/*
 * Card attempt statuses, each bound to the snake_case string it carries on the wire (TimedOut is
 * "timed_out"), serialized through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCardAttemptStatus.Serializer::class)
enum class PaymentsCardAttemptStatus(val wire: String) {
    AwaitingCard("awaiting_card"),
    AwaitingPin("awaiting_pin"),
    Authorising("authorising"),
    Approved("approved"),
    Declined("declined"),
    Failed("failed"),
    TimedOut("timed_out"),
    Cancelled("cancelled"),
    NotCharged("not_charged"),
    /**
     * UnknownValue is a real wire value, "unknown", distinct from the Unknown entry below.
     */
    UnknownValue("unknown"),
    DuplicateSuspected("duplicate_suspected"),
    Unknown(""),
    ;

    /**
     * Unknown, whose wire string is empty, is what this serializer receives as its unknown entry.
     */
    object Serializer : WireEnumSerializer<PaymentsCardAttemptStatus>(
        name = "PaymentsCardAttemptStatus",
        values = PaymentsCardAttemptStatus.entries,
        wireOf = { it.wire },
        unknown = PaymentsCardAttemptStatus.Unknown,
    )
}
