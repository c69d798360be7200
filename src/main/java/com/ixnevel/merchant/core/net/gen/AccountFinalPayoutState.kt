/*
 * Maps payout states to and from wire strings, using each entry's wire field in both directions
 * and Unknown as the decode fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AccountFinalPayoutState.Serializer::class)
enum class AccountFinalPayoutState(val wire: String) {
    Scheduled("scheduled"),
    /**
     * A real entry matched by the string "unknown", which is separate from the fallback entry
     * Unknown.
     */
    UnknownValue("unknown"),
    Paid("paid"),
    Unknown("");

    /**
     * Serializes by wire value, falling back to [Unknown].
     */
    object Serializer : WireEnumSerializer<AccountFinalPayoutState>(
        name = "AccountFinalPayoutState",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
