/*
 * Lists the card and QR schemes, each paired with the lowercase string that stands for it on the
 * wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FeesScheme.Serializer::class)
enum class FeesScheme(val wire: String) {
    Visa("visa"),
    Mastercard("mastercard"),
    Unionpay("unionpay"),
    Paypak("paypak"),
    RaastQr("raast_qr"),
    // Fallback value handed to the serializer.
    Unknown(""),
    ;
    /**
     * Hands the serializer every entry, the lambda that picks its wire string, and Unknown as the
     * fallback.
     */
    object Serializer : WireEnumSerializer<FeesScheme>(
        "FeesScheme", FeesScheme.entries, { it.wire }, Unknown
    )
}
