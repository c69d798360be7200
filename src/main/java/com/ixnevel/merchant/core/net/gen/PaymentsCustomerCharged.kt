/*
 * Lists the customer-charged answers with their wire strings. They are serialized through
 * WireEnumSerializer, built from entries and each entry's wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsCustomerCharged.Serializer::class)
public enum class PaymentsCustomerCharged(public val wire: String) {
    Yes("yes"),
    No("no"),
    /**
     * The wire text "unknown" belongs to UnknownValue, not to Unknown, which is the serializer's
     * unknown entry.
     */
    UnknownValue("unknown"),
    Unknown("");

    public object Serializer : WireEnumSerializer<PaymentsCustomerCharged>(
        name = "PaymentsCustomerCharged",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
