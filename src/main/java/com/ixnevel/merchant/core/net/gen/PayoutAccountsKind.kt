/*
 * Names the payout account kinds and ties each to its JSON string through the shared wire-enum
 * serializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PayoutAccountsKind.Serializer::class)
enum class PayoutAccountsKind(val wire: String) {
    Iban("iban"),
    Wallet("wallet"),
    RaastId("raast_id"),
    Unknown(""),
    ;

    /**
     * Unknown is passed as the fallback entry.
     */
    internal object Serializer : WireEnumSerializer<PayoutAccountsKind>(
        name = "PayoutAccountsKind",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
