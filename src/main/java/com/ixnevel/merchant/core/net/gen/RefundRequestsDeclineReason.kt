/*
 * Lists the decline reasons, each paired with its wire string, and hooks them into the shared
 * WireEnumSerializer. That serializer converts between enum entries and those strings.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Why a refund request was declined. Unrecognised wire values map to [Unknown]. */
@Serializable(with = RefundRequestsDeclineReason.Serializer::class)
enum class RefundRequestsDeclineReason(val wire: String) {
    ItemNotReturned("item_not_returned"),
    CustomerUsedIt("customer_used_it"),
    PastReturnPeriod("past_return_period"),
    Other("other"),
    Unknown(""),
    ;

    /**
     * Gives the serializer the full entry list, the wire-string accessor and Unknown as the
     * fallback. The annotation on the enum makes kotlinx use this object wherever the type is
     * serialized.
     */
    internal object Serializer : WireEnumSerializer<RefundRequestsDeclineReason>(
        name = "RefundRequestsDeclineReason",
        values = entries,
        wireOf = RefundRequestsDeclineReason::wire,
        unknown = Unknown,
    )
}
