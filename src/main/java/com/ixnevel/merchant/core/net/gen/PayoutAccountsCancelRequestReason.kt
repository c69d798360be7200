/*
 * Lists the cancel reasons, each with its wire string, and serializes them through
 * WireEnumSerializer, which receives every entry, the wire mapping and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsCancelRequestReason.Serializer::class)
enum class PayoutAccountsCancelRequestReason(val wire: String) {
    NotMe("not_me"),
    Mistake("mistake"),
    Other("other"),
    Unknown(""),
    ;
    object Serializer : WireEnumSerializer<PayoutAccountsCancelRequestReason>(
        "PayoutAccountsCancelRequestReason",
        entries,
        { it.wire },
        Unknown,
    )
}
