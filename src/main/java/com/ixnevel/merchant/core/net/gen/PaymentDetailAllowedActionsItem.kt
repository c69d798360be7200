/*
 * Lists the actions a payment detail may allow, each tied to its wire string, and has
 * WireEnumSerializer convert between the entries and those strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentDetailAllowedActionsItem.Serializer::class)
enum class PaymentDetailAllowedActionsItem(val wire: String) {
    Void("void"),
    Refund("refund"),
    AskOwner("ask_owner"),
    Capture("capture"),
    Unknown("");

    /**
     * Builds the serializer from every entry, uses each entry's wire string as its key, and passes
     * Unknown as the fallback argument.
     */
    object Serializer : WireEnumSerializer<PaymentDetailAllowedActionsItem>(
        "PaymentDetailAllowedActionsItem",
        PaymentDetailAllowedActionsItem.entries,
        { it.wire },
        Unknown,
    )
}
