/*
 * Enum of fee schemes sent as lowercase wire strings. The nested Serializer converts between each
 * entry and its wire value, and the enum's serializable annotation routes all encoding through it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LegalFeeScheme.Serializer::class)
enum class LegalFeeScheme(val wire: String) {
    Visa("visa"),
    Mastercard("mastercard"),
    Unionpay("unionpay"),
    Paypak("paypak"),
    /**
     * The wire value is snake case, so it differs from the entry name.
     */
    RaastQr("raast_qr"),
    Unknown(""),
    ;

    // Maps by wire value; values not listed fall back to Unknown.
    object Serializer : WireEnumSerializer<LegalFeeScheme>(
        name = "LegalFeeScheme",
        values = LegalFeeScheme.entries,
        wireOf = { it.wire },
        unknown = LegalFeeScheme.Unknown,
    )
}
