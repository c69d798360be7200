/*
 * Lists the bank account types a payout request can carry, each paired with the string sent on the
 * wire, and routes their serialization through a shared wire-enum serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/** Account type of a bank payout account; unrecognized wire values map to [Unknown]. */
@Serializable(with = PayoutAccountsCreateRequestAccountType.Serializer::class)
enum class PayoutAccountsCreateRequestAccountType(
    val wire: String,
) {
    BusinessCurrent("business_current"),
    Personal("personal"),
    Unknown("");

    /**
     * Gives the serializer every constant, the getter for its wire string and the fallback
     * constant.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsCreateRequestAccountType>(
        "PayoutAccountsCreateRequestAccountType",
        PayoutAccountsCreateRequestAccountType.entries,
        { it.wire },
        PayoutAccountsCreateRequestAccountType.Unknown,
    )
}
