/*
 * Maps each payment acceptance method to a wire string and serializes it through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AcceptanceMethod.Serializer::class)
enum class AcceptanceMethod(val wire: String) {
    Tap("tap"),
    RaastQr("raast_qr"),
    StaticQr("static_qr"),
    PaymentLink("payment_link"),
    Unknown(""),
    ;

    /**
     * The serializer is built from every entry, each entry's wire string, and Unknown, whose wire
     * string is empty.
     */
    object Serializer : WireEnumSerializer<AcceptanceMethod>(
        "AcceptanceMethod",
        AcceptanceMethod.entries,
        { it.wire },
        Unknown,
    )
}
