/*
 * Pairs each payment state with its wire string; the nested Serializer hands all entries, that
 * mapping and Unknown to WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentStatus.Serializer::class)
enum class PaymentStatus(val wire: String) {
    Open("open"),
    Processing("processing"),
    Succeeded("succeeded"),
    Declined("declined"),
    Failed("failed"),
    Cancelled("cancelled"),
    /**
     * Matches the literal wire value "unknown", separate from Unknown, whose wire is empty.
     */
    UnknownValue("unknown"),
    Reversed("reversed"),
    Voided("voided"),
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentStatus>("PaymentStatus", entries, { it.wire }, Unknown)
}
