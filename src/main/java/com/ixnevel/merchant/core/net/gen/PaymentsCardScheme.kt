/*
 * Card schemes with their lowercase wire strings, serialized by WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCardScheme.Serializer::class)
enum class PaymentsCardScheme(val wire: String) {
    Visa("visa"),
    Mastercard("mastercard"),
    Unionpay("unionpay"),
    Paypak("paypak"),
    /**
     * Unknown has an empty wire string and is passed to the serializer as its unknown entry.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<PaymentsCardScheme>(
        name = "PaymentsCardScheme",
        values = PaymentsCardScheme.entries,
        wireOf = { it.wire },
        unknown = PaymentsCardScheme.Unknown,
    )
}
