/*
 * Lists the SDK outcome values, whose wire strings use underscores, as with PinIncorrect and
 * "pin_incorrect". The nested Serializer gives WireEnumSerializer all entries, each wire string
 * and Unknown as the unknown entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsSdkOutcome.Serializer::class)
public enum class PaymentsSdkOutcome(public val wire: String) {
    Approved("approved"),
    Declined("declined"),
    PinIncorrect("pin_incorrect"),
    Failed("failed"),
    Timeout("timeout"),
    Cancelled("cancelled"),
    NoCard("no_card"),
    ReadError("read_error"),
    MultipleCards("multiple_cards"),
    PinAbandoned("pin_abandoned"),
    ConnectionLost("connection_lost"),
    Unknown("");

    /**
     * wireOf reads the wire field, so renaming a constant leaves its wire string unchanged.
     */
    public object Serializer : WireEnumSerializer<PaymentsSdkOutcome>(
        name = "PaymentsSdkOutcome",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
