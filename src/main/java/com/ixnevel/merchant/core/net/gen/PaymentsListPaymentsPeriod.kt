/*
 * Lists the payment period choices. They are serialized by their wire strings through the nested
 * WireEnumSerializer object, which gets every entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentsListPaymentsPeriod.Serializer::class)
public enum class PaymentsListPaymentsPeriod(public val wire: String) {
    Today("today"),
    Week("week"),
    Month("month"),
    Custom("custom"),
    /**
     * Passed as the serializer's unknown entry, and it is also one of the entries handed over.
     */
    Unknown("");

    public object Serializer : WireEnumSerializer<PaymentsListPaymentsPeriod>(
        name = "PaymentsListPaymentsPeriod",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
