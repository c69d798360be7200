/*
 * Lists the four settlement methods, each with the snake_case string it carries on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * Settled method.
 */
@Serializable(with = ReportsMethod.Serializer::class)
enum class ReportsMethod(val wire: String) {
    Tap("tap"),
    RaastQr("raast_qr"),
    StaticQr("static_qr"),
    PaymentLink("payment_link"),
    Unknown("");

    /**
     * Gets all entries, the wire getter and Unknown, in that order.
     */
    object Serializer : WireEnumSerializer<ReportsMethod>(
        "ReportsMethod",
        entries,
        ReportsMethod::wire,
        Unknown,
    )
}
