/*
 * Complaint categories, each paired with the wire string that WireEnumSerializer maps to and from.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComplaintsCategory.Serializer::class)
enum class ComplaintsCategory(val wire: String) {
    Payment("payment"),
    Payout("payout"),
    Refund("refund"),
    Fees("fees"),
    Account("account"),
    Other("other"),
    Unknown(""),
    ;

    /**
     * The serializer receives every entry, the wire selector, and Unknown.
     */
    object Serializer : WireEnumSerializer<ComplaintsCategory>(
        "ComplaintsCategory", entries,
        { it.wire }, Unknown,
    )
}
