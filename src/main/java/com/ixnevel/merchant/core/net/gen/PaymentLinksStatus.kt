/*
 * Payment-link states, each carrying its wire string, serialized through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentLinksStatus.Serializer::class)
enum class PaymentLinksStatus(val wire: String) {
    Waiting("waiting"),
    Paid("paid"),
    Expired("expired"),
    Cancelled("cancelled"),
    /**
     * Unknown has an empty wire string and is the entry passed to the serializer as its fallback.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentLinksStatus>(
        "PaymentLinksStatus", PaymentLinksStatus.entries, { it.wire }, PaymentLinksStatus.Unknown,
    )
}
