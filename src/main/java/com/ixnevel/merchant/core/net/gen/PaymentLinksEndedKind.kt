/*
 * Maps the wire strings for how a payment link ended to enum values, using the shared wire-enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentLinksEndedKind.Serializer::class)
enum class PaymentLinksEndedKind(val wire: String) {
    Cancelled("cancelled"),
    Expired("expired"),
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<PaymentLinksEndedKind>(
        name = "PaymentLinksEndedKind",
        values = PaymentLinksEndedKind.entries,
        wireOf = { it.wire },
        unknown = PaymentLinksEndedKind.Unknown,
    )
}
