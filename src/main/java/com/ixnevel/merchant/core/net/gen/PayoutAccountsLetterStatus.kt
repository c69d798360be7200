/*
 * Review status of a payout letter; each constant carries its string form on the wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsLetterStatus.Serializer::class)
enum class PayoutAccountsLetterStatus(val wire: String) {
    None("none"),
    Pending("pending"),
    Accepted("accepted"),
    Rejected("rejected"),
    Unknown("");

    /**
     * Gives WireEnumSerializer every constant, its wire string, and Unknown as the unknown value.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsLetterStatus>(
        name = "PayoutAccountsLetterStatus",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
