/*
 * Enum of void statuses, each carrying its wire string, serialized through WireEnumSerializer
 * keyed on that string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentDetailVoidStatus.Serializer::class)
enum class PaymentDetailVoidStatus(val wire: String) {
    Succeeded("succeeded"),
    Pending("pending"),
    UnknownValue("unknown"),
    Failed("failed"),
    /**
     * Unknown has an empty wire string and is passed as the serializer's fallback, apart from
     * UnknownValue, which maps "unknown".
     */
    Unknown("");

    object Serializer : WireEnumSerializer<PaymentDetailVoidStatus>(
        name = "PaymentDetailVoidStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
