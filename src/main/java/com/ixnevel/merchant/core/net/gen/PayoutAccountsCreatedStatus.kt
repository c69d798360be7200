/*
 * Gives the status of a newly created payout account, matched through the string it carries on the
 * wire.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsCreatedStatus.Serializer::class)
enum class PayoutAccountsCreatedStatus(val wire: String) {
    Verifying("verifying"),
    Unknown("");

    /**
     * Passes the entries, the wire-string lookup and Unknown, whose wire string is empty, to
     * WireEnumSerializer.
     */
    object Serializer : WireEnumSerializer<PayoutAccountsCreatedStatus>(
        "PayoutAccountsCreatedStatus", entries, { it.wire }, Unknown,
    )
}
