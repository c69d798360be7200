/*
 * Enum telling payments apart from refunds in list items, each constant carrying its wire string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentListItemKind.Serializer::class)
enum class PaymentListItemKind(val wire: String) {
    Payment("payment"),
    Refund("refund"),

    /** Fallback value handed to the serializer for unrecognised wire values. */
    Unknown("");

    /**
     * The serializer receives every entry with its wire string, and Unknown as its fallback.
     */
    object Serializer : WireEnumSerializer<PaymentListItemKind>(
        name = "PaymentListItemKind",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
