/*
 * Enum of the values allowed in a change flow's order list, each tied to its wire string and
 * serialized through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsChangeFlowOrderItem.Serializer::class)
enum class PayoutAccountsChangeFlowOrderItem(val wire: String) {
    Sms("sms"),
    Email("email"),
    /**
     * Unknown has an empty wire string and is the value handed to the serializer as its fallback.
     */
    Unknown("");

    object Serializer : WireEnumSerializer<PayoutAccountsChangeFlowOrderItem>(
        name = "PayoutAccountsChangeFlowOrderItem",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown
    )
}
