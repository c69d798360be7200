/*
 * Serializable enum of payment methods, each with a wire string, converted by a WireEnumSerializer
 * subclass.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

// ── option sets (enums) ──

@Serializable(with = FeesMethod.Serializer::class)
enum class FeesMethod(val wire: String) {
    CardPresent("card_present"),
    RaastQr("raast_qr"),
    StaticQr("static_qr"),
    PaymentLink("payment_link"),
    OnlineCard("online_card"),
    Unknown("");

    /**
     * Gets entries, so any newly added constant joins the serializer's list; Unknown is passed as
     * its unknown value.
     */
    object Serializer : WireEnumSerializer<FeesMethod>(
        name = "FeesMethod",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
