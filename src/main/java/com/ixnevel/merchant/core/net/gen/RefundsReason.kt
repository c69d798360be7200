/*
 * Maps refund reasons between snake_case wire strings and enum entries, with each entry carrying
 * the wire string that the WireEnumSerializer uses.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer

import kotlinx.serialization.Serializable

@Serializable(with = RefundsReason.Serializer::class)
enum class RefundsReason(val wire: String) {
    CustomerReturnedItem("customer_returned_item"),
    DuplicatePayment("duplicate_payment"),
    OrderCancelled("order_cancelled"),
    PriceCorrection("price_correction"),
    Other("other"),
    /**
     * Unknown has an empty wire string, unlike the five named reasons, and is passed to the
     * serializer after the list of entries.
     */
    Unknown(""),
    ;

    internal object Serializer : WireEnumSerializer<RefundsReason>(
        "RefundsReason",
        RefundsReason.entries,
        { it.wire },
        Unknown,
    )
}
