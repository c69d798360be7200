/*
 * Lists the kinds of payout-account check, pairs each with its wire string, and ties the enum to
 * the shared WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsCheckName.Serializer::class)
enum class PayoutAccountsCheckName(val wire: String) {
    Format("format"),
    AccountFound("account_found"),
    NameMatch("name_match"),
    Unknown(""),
    ;

    /**
     * Hands over all entries and their wire strings, so a new constant only needs a wire value.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsCheckName>(
        name = "PayoutAccountsCheckName",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
