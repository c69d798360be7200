/*
 * Lists dispute reason codes, each tied to the snake_case string used on the wire. A nested
 * WireEnumSerializer object converts them using that wire property.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DisputesReason.Serializer::class)
enum class DisputesReason(val wire: String) {
    GoodsNotReceived("goods_not_received"),
    NotRecognised("not_recognised"),
    DuplicateCharge("duplicate_charge"),
    ItemReturned("item_returned"),
    Other("other"),
    /**
     * Passed to the serializer below as its unknown entry.
     */
    Unknown(""),
    ;

    object Serializer : WireEnumSerializer<DisputesReason>(
        name = "DisputesReason",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
