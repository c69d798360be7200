/*
 * Lists the delivery states a payment-link share can report, each paired with the exact string
 * used on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Both decoding and encoding go through the nested Serializer, which matches entries by their wire
 * string.
 */
@Serializable(with = PaymentLinksShareDelivery.Serializer::class)
enum class PaymentLinksShareDelivery(val wire: String) {
    Queued("queued"),
    Sent("sent"),
    RecordedOnly("recorded_only"),
    Unknown(""),
    ;

    // Unrecognised wire values decode to Unknown.
    object Serializer : WireEnumSerializer<PaymentLinksShareDelivery>(
        "PaymentLinksShareDelivery",
        entries,
        { it.wire },
        Unknown,
    )
}
