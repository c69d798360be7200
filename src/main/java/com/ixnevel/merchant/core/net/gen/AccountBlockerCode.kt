/*
 * Enum of account blocker codes, each constant holding the wire string it is serialized as.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountBlockerCode.Serializer::class)
enum class AccountBlockerCode(val wire: String) {
    OpenDispute("open_dispute"),
    RefundProcessing("refund_processing"),
    Unknown(""),
    ;

    /**
     * Gets every entry and each constant's wire string, with Unknown supplied as fallback.
     */
    object Serializer : WireEnumSerializer<AccountBlockerCode>(
        name = "AccountBlockerCode",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
