/*
 * Names the payment methods that a fee schedule entry can refer to, each tied to the string it
 * carries on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalFeeMethod.Serializer::class)
enum class LegalFeeMethod(val wire: String) {
    CardPresent("card_present"),
    RaastQr("raast_qr"),
    StaticQr("static_qr"),
    PaymentLink("payment_link"),
    OnlineCard("online_card"),
    /** Fallback for wire values not listed here. */
    Unknown(""),
    ;

    /**
     * Gives WireEnumSerializer all entries, each entry's wire string, and Unknown as the value it
     * falls back to.
     */
    object Serializer : WireEnumSerializer<LegalFeeMethod>(
        "LegalFeeMethod",
        entries,
        { it.wire },
        Unknown,
    )
}
