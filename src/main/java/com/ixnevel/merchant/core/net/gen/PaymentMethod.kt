/*
 * Pairs each payment method with its wire string and delegates serialization to the nested
 * WireEnumSerializer object.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentMethod.Serializer::class)
enum class PaymentMethod(val wire: String) {
    CardPresent("card_present"),
    RaastQr("raast_qr"),
    StaticQr("static_qr"),
    PaymentLink("payment_link"),
    OnlineCard("online_card"),
    /**
     * Unknown has an empty wire string and is the value passed to the serializer as its fallback.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentMethod>(
    name = "PaymentMethod",
    values = entries,
    wireOf = { it.wire },
    unknown = Unknown,
)
}
